/*
 * Volley error callback that WeChatManager.fetchUserInfo attaches to its user-info request; it
 * keeps the creating manager as a back-reference.
 */
package cn.com.nordevik.gongyi.share;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserInfoErrorListener implements Response.ErrorListener {
    final WeChatManager manager;

    UserInfoErrorListener(WeChatManager weChatManager) {
        this.manager= weChatManager;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}
