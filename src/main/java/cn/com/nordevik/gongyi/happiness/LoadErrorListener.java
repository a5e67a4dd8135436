/*
 * Volley error listener for SystemMessageListFragment's list request.
 */
package cn.com.nordevik.gongyi.happiness;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cn.com.nordevik.gongyi.util.LogUtil;

class LoadErrorListener implements Response.ErrorListener {
    final SystemMessageListFragment fragment;

    LoadErrorListener(SystemMessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // It ends the list's refresh and load-more state so the indicator does not stay on, then
        // logs the error text prefixed with json>.
        fragment.listView.finishAll();
        LogUtil.logInfo("json>" + error.toString());
    }
}
