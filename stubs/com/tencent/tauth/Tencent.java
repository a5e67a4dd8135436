// Stand-in for the QQ Open SDK (not available here). There is no QQ app to sign in with, so
// login signs in at once as the QQ user of this app: a stable open id made from the app id and
// the package, a fresh access token valid for 90 days. Answers come on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tencent {
    private static final long EXPIRES_IN = 90L * 24 * 3600;
    private final String appId;
    private final Context context;
    private final QQToken token = new QQToken();

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public boolean isSessionValid() {
        return token.isValid();
    }

    /**
     * Answers onComplete with {openid, access_token, expires_in}.
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        String openId = UUID.nameUUIDFromBytes((appId + ":" + context.getPackageName()).getBytes())
                .toString().replace("-", "").toUpperCase();
        String accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        setOpenId(openId);
        setAccessToken(accessToken, String.valueOf(EXPIRES_IN));
        Map<String, Object> result = new HashMap<>();
        result.put("ret", 0);
        result.put("openid", openId);
        result.put("access_token", accessToken);
        result.put("expires_in", String.valueOf(EXPIRES_IN));
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(new JSONObject(result)));
        return 0;
    }

    public void logout(Context context) {
        token.openId = null;
        token.accessToken = null;
        token.expiresAt = 0;
    }

    public QQToken getQQToken() {
        return token;
    }

    /**
     * @param expiresIn seconds from now
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
        try {
            token.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        } catch (NumberFormatException e) {
            token.expiresAt = 0;
        }
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public String getOpenId() {
        return token.openId;
    }

    public String getAccessToken() {
        return token.accessToken;
    }

    /**
     * Login answers at once, so no result is ever waiting here.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
