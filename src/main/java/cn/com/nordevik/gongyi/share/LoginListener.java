/*
 * QQ login listener that forwards the completed login JSON to ShareHelper.handleLoginResult, while
 * cancel and error keep BaseUiListener's handling.
 */
package cn.com.nordevik.gongyi.share;

import org.json.JSONObject;

class LoginListener extends ShareHelper.BaseUiListener {

    final ShareHelper shareHelper;

    LoginListener(ShareHelper shareHelper) {
        shareHelper.super();
        this.shareHelper = shareHelper;
    }

    @Override
    protected void onResult(JSONObject obj) {
        shareHelper.handleLoginResult(obj);
    }

}
