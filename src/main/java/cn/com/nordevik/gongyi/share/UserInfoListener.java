/*
 * Handles the QQ user-info response: it logs the JSON, takes nickname and figureurl_qq_2 with
 * empty-string defaults, and passes them, with Tencent's current open id and access token, to
 * ShareHelper's LoginCallback, doing nothing more when no callback is set.
 */
package cn.com.nordevik.gongyi.share;

import cn.com.nordevik.gongyi.util.LogUtil;

import org.json.JSONObject;

class UserInfoListener extends ShareHelper.BaseUiListener {

    final ShareHelper shareHelper;

    UserInfoListener(ShareHelper shareHelper) {
        shareHelper.super();
        this.shareHelper = shareHelper;
    }

    @Override
    protected void onResult(JSONObject obj) {
        LogUtil.logInfo(obj.toString());
        String nickName = "";
        if (obj.has("nickname")) {
            nickName = obj.optString("nickname");
        }
        String iconUrl = "";
        if (obj.has("figureurl_qq_2")) {
            iconUrl = obj.optString("figureurl_qq_2");
        }
        if (shareHelper.callback != null) {
            shareHelper.callback.onLogin(shareHelper.tencent.getOpenId(),
                    shareHelper.tencent.getAccessToken(), nickName, iconUrl);
        }
    }

}
