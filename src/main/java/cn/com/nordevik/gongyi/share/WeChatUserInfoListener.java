/*
 * Last step of the WeChat login chain. It maps the user-info JSON to a WeChatUserInfo and hands it
 * to receivers through LocalBroadcastManager, using the context held by the WeChatManager that
 * created the listener.
 */
package cn.com.nordevik.gongyi.share;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.com.nordevik.gongyi.bean.WeChatUserInfo;
import cn.com.nordevik.gongyi.util.JsonUtil;

import com.android.volley.Response;

import org.json.JSONObject;

class WeChatUserInfoListener implements Response.Listener<JSONObject> {
    final WeChatManager manager;

    WeChatUserInfoListener(WeChatManager weChatManager) {
        this.manager= weChatManager;
    }

    /**
     * Broadcasts the profile locally under the action "cn.com.nordevik.gongyi.weixin_login" with the
     * extra "weixinbean". Receivers must use exactly these strings.
     */
    @Override
    public void onResponse(JSONObject jsonObject) {
        System.out.println("---------------getWeChatUserInfo--------------->" + jsonObject.toString());
        WeChatUserInfo bean = JsonUtil.fromJson(jsonObject, WeChatUserInfo.class);
        // LocalBroadcastManager delivers only to receivers registered within this app process.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(manager.context);
        bean.setAccess_token(bean.getAccess_token());
        Intent intent = new Intent("cn.com.nordevik.gongyi.weixin_login");
        // putExtra with a bean compiles only if WeChatUserInfo is Serializable or Parcelable.
        intent.putExtra("weixinbean",bean);
        broadcastManager.sendBroadcast(intent);
    }
}
