/*
 * Wraps one SharedPreferences file named "gongyi" as a lazily created singleton, opened in
 * multi-process mode through MyApp's context. Each put commits at once, so the value is written
 * when the call returns, and missing keys read as an empty string or 0. The login helpers group
 * the token values and the user profile fields under fixed keys that other classes also read and
 * write.
 */
package cn.com.nordevik.gongyi.storage;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.nordevik.gongyi.app.MyApp;
import cn.com.nordevik.gongyi.bean.LoginUserBean;

/**
 * Key-value storage backed by SharedPreferences
 */
public class Preferences {

    private static Preferences instance;
    private SharedPreferences prefs;

    private Preferences() {
        prefs = MyApp.getAppContext().getSharedPreferences("gongyi", Context.MODE_MULTI_PROCESS);
    }

    public static Preferences getInstance() {
        Context context = MyApp.getAppContext().getApplicationContext();
        // The instance is made on the first call once the context exists, and the same one is
        // returned afterwards.
        if (instance == null && context != null) {
            instance = new Preferences();
        }
        return instance;
    }

    public synchronized void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }

    /**
     * @return access_token,openid,expires_in
     */
    public String[] getLoginTokens() {
        String access_token = prefs.getString("access_Token", "");
        // Returns null when no access token is stored; otherwise openid and expires_in fill slots
        // 1 and 2, each empty if missing.
        return "".equals(access_token) ? null : new String[]{access_token,
                prefs.getString("openid", ""),
                prefs.getString("expires_in", "")};
    }

    /**
     * Writes nine fields, each with its own commit rather than in one batch.
     */
    public void saveLoginUser(LoginUserBean loginUser) {
        putString("sex", loginUser.getGender());
        putString("height", loginUser.getHeight());
        putString("weight", loginUser.getWeight());
        putString("uid", loginUser.getUid());
        putString("key_nikename", loginUser.getNickname());
        putString("user_token", loginUser.getUser_token());
        putString("login_type", loginUser.getLogin_type());
        putString("login_code", loginUser.getCode());
        putString("key_avatar", loginUser.getAvatar());
    }
}
