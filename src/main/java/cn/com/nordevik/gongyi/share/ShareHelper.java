/*
 * Wraps the Tencent QQ SDK for login, user info and sharing. login() and share() are linked by a
 * pending flag: a share without a valid stored session saves its Bundle and logs in, and
 * handleLoginResult then stores the token and replays the share. A login with no pending share
 * fetches the user profile instead, which ends at LoginCallback through UserInfoListener. Each
 * share runs on a new thread that prepares a Looper and loops until a ShareUiListener callback
 * quits it.
 */
package cn.com.nordevik.gongyi.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.util.LogUtil;
import cn.com.nordevik.gongyi.util.ToastUtils;

import com.tencent.connect.UserInfo;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.open.t.Weibo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareHelper {

    /**
     * Base listener for the login and user-info calls; subclasses override onResult.
     */
    class BaseUiListener implements IUiListener {

        protected void onResult(JSONObject obj) {
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object obj) {
            // Assumes the SDK delivers a JSONObject; any other type would throw
            // ClassCastException.
            onResult((JSONObject) obj);
        }

        @Override
        public void onError(UiError e) {
            // Errors are only logged, so a failed login or user-info call never reaches
            // LoginCallback.
            LogUtil.logInfo("qq_login" + e.toString());
        }

    }

    public interface LoginCallback {
        /**
         * Called by UserInfoListener once the profile arrives; nickname and iconUrl are empty
         * strings when the response lacks them.
         */
        void onLogin(String openId, String access_Token, String nickname, String iconUrl);
    }


    /**
     * May be null, in which case the user info is fetched but not delivered.
     */
    LoginCallback callback;

    Tencent tencent;
    private UserInfo userInfo;
    private Context context;
    private Bundle pendingBundle;
    /**
     * Set by share() when it must log in first, and cleared by continueAfterLogin before it
     * replays pendingBundle.
     */
    private boolean loginPending = false;
    private QzoneShare qzoneShare;
    private QQShare qqShare;
    private Weibo weibo;

    public ShareHelper(Context context) {
        this.context = context;
        // The app id comes from the qq_appid string resource.
        tencent = Tencent.createInstance(context.getString(R.string.qq_appid),
                context);
    }

    public Tencent getTencent() {
        return tencent;
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public void login() {
        // context must be an Activity for this cast. A session that is already valid is logged out
        // and login() is called again, recursing until isSessionValid reports false.
        if (!tencent.isSessionValid()) {
            tencent.login((Activity) context, "all", new LoginListener(this));
        } else {
            tencent.logout(context);
            login();
        }

    }

    private void fetchUserInfo() {
        if (tencent != null && tencent.isSessionValid()) {
            userInfo = new UserInfo((Activity) context, tencent.getQQToken());
            userInfo.getUserInfo(new UserInfoListener(this));
        }
    }

    private void saveToken(String openId, String accessToken, long expires) {
        // Stored under access_Token, openid and expires_in; expires_in holds the absolute expiry
        // time in milliseconds as text, not the seconds the server sent.
        Preferences.getInstance().putString("access_Token",
                accessToken);
        Preferences.getInstance().putString("openid", openId);
        Preferences.getInstance().putString("expires_in",
                expires + "");

    }

    void handleLoginResult(JSONObject values) {
        try {
            String openId = values.getString("openid");
            String accessToken = values
                    .getString("access_token");
            String expires_in = values.getString("expires_in");
            long l = System.currentTimeMillis();
            // Turns the lifetime in seconds into an absolute time, so expires_in "7776000" at a
            // current time T gives T plus 7,776,000,000 ms.
            long expire = l + Long.parseLong(expires_in) * 1000;
            saveToken(openId, accessToken, expire);
            continueAfterLogin();
        } catch (JSONException e) {
            // A missing key ends here, so continueAfterLogin is skipped and loginPending stays as
            // it was.
            e.printStackTrace();
        }
    }

    /**
     * Reports the share outcome by toast or log and quits the share thread's loop in all three
     * callbacks.
     */
    private class ShareUiListener implements IUiListener {
        // the share thread's looper, made in ShareRunnable.run, ends with the share's answer
        private final Looper looper = Looper.myLooper();

        @Override
        public void onCancel() {
            looper.quit();
        }

        @Override
        public void onComplete(Object response) {
            ToastUtils.show("分享成功");
            Log.i("share", response.toString());
            looper.quit();
        }

        @Override
        public void onError(UiError e) {
            ToastUtils.show(e.errorMessage);
            looper.quit();
        }
    }

    private void continueAfterLogin() {
        if (loginPending) {
            loginPending = false;
            // share() checks the session again before dispatching the replayed bundle.
            share(pendingBundle);
        } else {
            fetchUserInfo();
        }
    }

    // 分享类型: 17 QQ, 18 QQ空间, 19 微博文字, 20 微博图文
    private class ShareRunnable implements Runnable {
        private Bundle data;
        private int shareType;

        public ShareRunnable(Bundle data, int shareType) {
            this.data = data;
            this.shareType = shareType;
        }

        @Override
        public void run() {
            // Must come before the ShareUiListener constructors below, whose looper field captures
            // Looper.myLooper() for this thread.
            Looper.prepare();
            switch (shareType) {
                case 17:
                    qqShare.shareToQQ((Activity) context, data, new ShareUiListener());
                    break;
                case 18:
                    qzoneShare.shareToQzone((Activity) context, data, new ShareUiListener());
                    break;
                case 19:
                    weibo.sendText((String) data.get("content"), new ShareUiListener());
                    break;
                case 20:
                    weibo.sendPicText((String) data.get("content"), (String) data.get("figureurl_qq_2"), new ShareUiListener());
                    break;
                default:
                    break;
            }
            // Blocks this thread until a ShareUiListener callback quits the loop.
            Looper.loop();
        }
    }

    /**
     * Only bundles with a content key are sent, to Weibo: with figureurl_qq_2 as picture and text
     * (type 20), otherwise as text (type 19); any other bundle is dropped.
     */
    public void share(Bundle data) {
        // Created once on the first share, with the token Tencent holds at that moment.
        if (weibo == null) {
            weibo = new Weibo(context,
                    tencent.getQQToken());
        }
        // Saved before the session check so that a login started below can replay it.
        pendingBundle = data;
        if (!checkSession(context)) {
            loginPending = true;
            login();
            return;
        }
        if (data.containsKey("content")) {
            if (data.containsKey("figureurl_qq_2")) {
                new Thread(new ShareRunnable(data,
                        20)).start();
            } else {
                new Thread(new ShareRunnable(data,
                        19)).start();
            }
        }
    }

    /**
     * Unlike share(), this does not check the session before dispatching type 17.
     */
    public void shareToQQ(Bundle data) {
        if (qqShare == null) {
            qqShare = new QQShare(context,
                    tencent.getQQToken());
        }
        new Thread(new ShareRunnable(data,
                17)).start();
    }

    /**
     * tokens[0] and tokens[2] go to setAccessToken and tokens[1] becomes the open id; the result
     * is true only when tokens exist, Tencent reports a valid session and its token carries an
     * open id.
     */
    private boolean checkSession(final Context context) {
        boolean value = false;
        if (tencent != null) {

            String[] tokens = Preferences.getInstance()
                    .getLoginTokens();
            if (tokens != null) {
                tencent.setAccessToken(tokens[0],
                        tokens[2]);
                tencent.setOpenId(tokens[1]);
                if (tencent.isSessionValid()) {
                    if (tencent.getQQToken().getOpenId() != null) {
                        value = true;
                    }
                }
            }
        }
        return value;
    }



}
