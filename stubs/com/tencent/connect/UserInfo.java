// Stand-in for the QQ Open SDK (not available here): the signed-in user's profile. The user has
// a nickname made from the open id and no avatar (figureurl_qq_2 is empty).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.QQToken;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Answers onComplete with {ret, nickname, figureurl_qq_2}, or onError when not signed in.
     */
    public void getUserInfo(final IUiListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        String openId = token.getOpenId();
        if (openId == null) {
            main.post(() -> listener.onError(new UiError("not signed in")));
            return;
        }
        Map<String, Object> info = new HashMap<>();
        info.put("ret", 0);
        info.put("nickname", "QQ用户" + openId.substring(openId.length() - 4));
        info.put("figureurl_qq_2", "");
        main.post(() -> listener.onComplete(new JSONObject(info)));
    }
}
