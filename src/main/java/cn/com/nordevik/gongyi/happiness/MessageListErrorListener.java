/*
 * On a Volley error for the message list request, calls the list's finishAll() and logs the error
 * text. The messages already shown are left as they were.
 */
package cn.com.nordevik.gongyi.happiness;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cn.com.nordevik.gongyi.util.LogUtil;

class MessageListErrorListener implements Response.ErrorListener {
    
    MessageListErrorListener(MessageListFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        owner.listView.finishAll();
        LogUtil.logInfo("json>" + error.toString());
    }
    
    final MessageListFragment owner;
}
