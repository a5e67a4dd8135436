/*
 * Wraps the WeChat open SDK for two jobs: sharing a web page into a chat or the timeline, and an
 * OAuth login. Login runs as a chain. requestLogin sends an authorization request to the WeChat
 * app, and the code it yields is handed to loginWithCode. AccessTokenListener answers the token
 * request, saves the tokens and calls fetchUserInfo, and WeChatUserInfoListener broadcasts that
 * reply. The app id, secret, SDK handle and preferences are static and reassigned by every
 * constructor, so a WeChatManager must be built before the static saveLoginParams runs.
 * shareWebpage and requestLogin first pass isWeChatReady.
 */
package cn.com.nordevik.gongyi.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.WeChatLoginBean;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.util.BitmapUtils;
import cn.com.nordevik.gongyi.util.ToastUtils;
import cn.com.nordevik.gongyi.util.UrlBuilder;

import com.android.volley.toolbox.JsonObjectRequest;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WeChatManager {
    /**
     * Static and shared by all instances; each constructor call overwrites them with values from
     * the latest context.
     */
    private static String appId;
    private static String appSecret;
    private static IWXAPI api;
    private static SharedPreferences prefs;
    /**
     * Package-visible so WeChatUserInfoListener can build a LocalBroadcastManager from it;
     * isWeChatReady uses it for toast strings.
     */
    Context context;
    public WeChatManager(Context mContext) {
        this.context = mContext;
        appId = mContext.getString(R.string.weixin_id);
        appSecret = mContext.getString(R.string.weixin_appsecret);
        api = WXAPIFactory.createWXAPI(context, appId);
        prefs = context.getSharedPreferences("gongyi", Context.MODE_PRIVATE);
    }

    /**
     * Stores one login result in the "gongyi" preferences with a single synchronous commit, and
     * mirrors the access token into the Preferences singleton under its own key. prefs must
     * already be set by a constructor, or prefs.edit() throws NullPointerException.
     */
    static void saveLoginParams(WeChatLoginBean bean) {
        System.out.println("------------saveParams---------------");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("wx_access_token", bean.getAccess_token());
        // Request time in whole seconds: 12345 ms since the epoch becomes 12.
        editor.putLong("wx_requesttime", System.currentTimeMillis() / 1000);
        editor.putString("wx_refresh_token", bean.getRefresh_token());
        Preferences.getInstance().putString("wecahaccess_token", bean.getAccess_token());
        long expires = 0;
        // A non-numeric or null expires_in makes Long.parseLong throw NumberFormatException, so 0
        // is stored instead.
        try {
            expires = Long.parseLong(bean.getExpires_in());
        } catch (NumberFormatException e) {
        }
        editor.putLong("wx_expires_in", expires);
        editor.putString("wx_openid", bean.getOpenid());
        editor.commit();
    }

    /**
     * Builds a link card: url is the target, title and a cleaned, shortened content are the text,
     * and thumb (or the launcher icon) is the picture.
     */
    public void shareWebpage(Context context, String title, String content, String url, Bitmap thumb, boolean toTimeline) {
        if (!isWeChatReady()) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        // This runs after the readiness check, so a missing WeChat app shows its own toast first;
        // null content sends nothing.
        if (content == null) {
            ToastUtils.showToast("分享出错");
            return;
        }
        // 去掉[img]标签及其它方括号标签、<br/>和&nbsp;
        String mshare=content.replaceAll("\\[img[^\\[\\]]*?\\].*?\\[\\/img\\]", "");
        // Trace: "[b]Hi[/b]<br/>A&nbsp;B" loses the [b] and [/b] tags, then the <br/>, then the
        // &nbsp; with no space put back, giving "HiAB".
        content=mshare.replaceAll("\\[\\/?[^\\[\\]]+?\\]","").replaceAll("<br\\/>","").replaceAll("&nbsp;","");
        // Keeps at most the first 100 characters: a 250-character text is cut to indexes 0 through
        // 99.
        msg.description = content!=null&&content.length()>100?content.substring(0,100):content;
        // The launcher icon is decoded on every call but used only when no thumb is given.
        Bitmap thb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

        if (thumb != null) {
            // Any thumb is scaled to exactly 100x100 pixels before being turned into bytes, so a
            // non-square image is stretched.
            msg.thumbData = BitmapUtils.bitmapToBytes(
                    Bitmap.createScaledBitmap(thumb, 100, 100, true), true);
        } else {

            msg.thumbData = BitmapUtils.bitmapToBytes(thb, false);
            msg.setThumbImage(thb);

        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // true targets the timeline scene, false the chat session scene.
        if (toTimeline) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        api.sendReq(req);
    }


    /**
     * Checks the install first, then API support, and shows a toast only for the first check that
     * fails.
     */
    public boolean isWeChatReady() {
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(context.getString(R.string.no_wx));
            return false;
        }

        if (!api.isWXAppSupportAPI()) {
            ToastUtils.showToast(context.getString(R.string.not_support_wx));
            return false;
        }
        return true;
    }

    /**
     * Only sends the authorization request with the snsapi_userinfo scope. Nothing here waits for
     * the answer, and the code it carries must later be passed to loginWithCode.
     */
    public void requestLogin() {
        if (!isWeChatReady()) {
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "pregnant";
        req.openId = appId;
        api.sendReq(req);
    }

    /**
     * Exchanges an authorization code for tokens. Volley's JsonObjectRequest with a null body
     * issues a GET, so the app id, secret, code and grant type all travel in the query string, in
     * no fixed HashMap order.
     */
    private void requestAccessToken(String code) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appid", appId);
        params.put("secret", appSecret);
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        // The base already ends in "?", so UrlBuilder appends none.
        String url = UrlBuilder.buildUrl("https://api.weixin.qq.com/sns/oauth2/access_token?", params);
        JsonObjectRequest jsonReq = new JsonObjectRequest(url,
                null, new AccessTokenListener(this),
                new AccessTokenErrorListener(this));
        RequestManager.getInstance(context).addRequest(jsonReq, null);
    }

    public void loginWithCode(String code) {
        requestAccessToken(code);
    }


    /**
     * Second login step, called by AccessTokenListener after the tokens are saved. access_token,
     * openid and lang=zh_CN go into the query string, and the same map is also given to the
     * request as a JSONObject body.
     */
    final void fetchUserInfo(WeChatLoginBean bean) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("access_token", bean.getAccess_token());
        params.put("openid", bean.getOpenid());
        params.put("lang", "zh_CN");
        String url = UrlBuilder.buildUrl("https://api.weixin.qq.com/sns/userinfo?", params);
        JsonObjectRequest jsonReq = new JsonObjectRequest(JsonObjectRequest.Method.GET,
                url, new JSONObject(params), new WeChatUserInfoListener(this),
                new UserInfoErrorListener(this));
        RequestManager.getInstance(context).addRequest(jsonReq, null);
    }

}
