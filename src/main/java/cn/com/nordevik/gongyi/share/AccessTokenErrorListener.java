/*
 * Volley error callback that WeChatManager.requestAccessToken attaches to its access-token
 * request; it keeps the creating manager as a back-reference.
 */
package cn.com.nordevik.gongyi.share;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AccessTokenErrorListener implements Response.ErrorListener {
    final WeChatManager manager;

    AccessTokenErrorListener(WeChatManager weChatManager) {
        this.manager= weChatManager;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}
