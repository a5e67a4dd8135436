/*
 * Runs the login screen, which offers phone-and-password login plus QQ and WeChat login, each
 * ending in a POST to a login endpoint. The parsed LoginUserBean goes to a callback object, and
 * the loading dialog is shown before any request goes out. For WeChat, WeChatManager asks for
 * login, and the result comes back as a local broadcast on the weixin_login action to a
 * LoginWeChatReceiver, which leads to onWeChatUserInfo and then thirdPartyLogin. For QQ, a
 * LoginRequestListener is set on ShareHelper, and the SDK's result reaches it through
 * onActivityResult. The receiver is registered in onCreate and unregistered in onDestroy, so the
 * broadcast path only works while this activity is alive.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.LoginUserBean;
import cn.com.nordevik.gongyi.bean.WeChatUserInfo;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.share.ShareHelper;
import cn.com.nordevik.gongyi.share.WeChatManager;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.util.StringUtils;
import cn.com.nordevik.gongyi.util.ToastUtils;
import cn.com.nordevik.gongyi.view.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity for login
 */
public class LoginActivity extends BaseActivity {

    private EditText passwordEdit;
    private EditText phoneEdit;
    private String phone;
    private String password;
    Animation shakeAnim;
    LoadingDialog progressDialog;
    private ShareHelper thirdPartyLoginHelper;
    /**
     * Set by thirdPartyLogin to the openid of the latest third-party login attempt.
     */
    private String openId;

    /**
     * FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, so the pair
     * starts login as the only activity in its task and drops every screen that was open before.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver wechatReceiver;

    /**
     * LocalBroadcastManager only delivers intents sent inside this app's process, and only ones
     * whose action matches the filter string exactly.
     */
    private void registerWeChatReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter("cn.com.nordevik.gongyi.weixin_login");
        wechatReceiver = new LoginWeChatReceiver(this);
        localBroadcastManager.registerReceiver(wechatReceiver, intentFilter);
    }

    /**
     * Reuses the dialog made in onCreate, or builds one if the field is null. It then passes the
     * WeChat token, read from preferences under the key "wecahaccess_token", with login type "3"
     * to thirdPartyLogin.
     */
    void onWeChatUserInfo(WeChatUserInfo userInfo, Object o) {
        Log.i("myLog", userInfo.getOpenid());
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        progressDialog.show();
        progressDialog.setMessage("登录中...");
        thirdPartyLogin(userInfo.getOpenid(), Preferences.getInstance().getString("wecahaccess_token"),
                "3", userInfo.getNickname(), userInfo.getHeadimgurl());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.tv_titlename);
        title.setText("登录");
        // Every button here, including the two clear icons, routes into the single onClick switch
        // below.
        findViewById(R.id.btn_qq).setOnClickListener(this);
        findViewById(R.id.btn_weix).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.iv_close1).setOnClickListener(this);
        findViewById(R.id.iv_close2).setOnClickListener(this);
        passwordEdit = (EditText) findViewById(R.id.passwad);
        phoneEdit = (EditText) findViewById(R.id.telephone);
        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
        thirdPartyLoginHelper = new ShareHelper(this);
        progressDialog = new LoadingDialog(this);
        // Must run in onCreate, because onDestroy unregisters using the manager and receiver
        // stored here.
        registerWeChatReceiver();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so the receiver cannot call into this activity after it is
        // destroyed.
        localBroadcastManager.unregisterReceiver(wechatReceiver);
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // When validation fails, no dialog is shown and no request is sent.
                if (validateLoginInput()) {
                    progressDialog.show();
                    progressDialog.setMessage("登录中...");
                    loginByPassword();
                }
                break;
            case R.id.iv_close1:
                phoneEdit.setText("");
                break;
            case R.id.iv_close2:
                passwordEdit.setText("");
                break;
            case R.id.btn_qq:
                loginWithQq();
                break;
            case R.id.btn_weix:
                loginWithWeChat();
                break;
            case R.id.tv_forget:
                // Request codes 22 (forgot password) and 19 (register) are matched in
                // onActivityResult, which moves on to Edit_NameActivity after either succeeds.
                startActivityForResult(new Intent(this, GetPasswordMoblieActivity.class), 22);
                break;
            case R.id.tv_register:
                startActivityForResult(new Intent(this, RegisterActvity.class), 19);
                break;
        }
    }

    private void loginWithWeChat() {
        new WeChatManager(this).requestLogin();
    }

    private void loginWithQq() {
        // Only the QQ path checks connectivity first; the WeChat path hands off to WeChatManager
        // without a check.
        if (CommonUtils.isNetworkConnected(this)) {
            thirdPartyLoginHelper.setCallback(new LoginRequestListener(this));
            thirdPartyLoginHelper.login();
        } else {
            ToastUtils.showNetworkError(this);
        }
    }

    /**
     * 第三方登录
     */
    final void thirdPartyLogin(String openId, String accessToken, String loginType,String
              nickname,String picHead) {
        this.openId = openId;
        // 调用接口
        Map<String, String> params = new HashMap<String, String>();
        params.put("openid", openId);
        params.put("login_type", loginType);
        params.put("access_token", accessToken);
        // Sends the same preference-stored registration id as password login.
        params.put("registration_id", Preferences.getInstance().getString("action_registration_id"));
        try {
            // The nickname is URL-encoded as UTF-8 before it goes into the map. If the encoding
            // throws, the nickname key is left out and the request is still sent. pic_head is sent
            // as given.
            params.put("nickname", URLEncoder.encode(nickname, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("pic_head", picHead);
        String url = "https://api.donation-platform.example/user/thirdlogin";
        // addCommonParams merges the shared API parameters into the map. The response is parsed
        // into LoginUserBean and handed to LoginCallback, which is given this activity twice.
        TypedRequest<LoginUserBean> request = new TypedRequest<LoginUserBean>(url,
                ApiParams.addCommonParams(params), LoginUserBean.class, new LoginCallback(this,
                this));
        RequestManager.getInstance(this).addRequest(request, getRequestTag());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 交给 QQ SDK 处理登录回调
        if (thirdPartyLoginHelper != null) {
            // Every result is forwarded to the Tencent object first, whatever the request code or
            // result, so the QQ SDK can finish its login flow.
            thirdPartyLoginHelper.getTencent().onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 0 with RESULT_OK simply closes the login screen.
                case 0x0:
                    finish();
                    break;
                // A successful registration (19) or password recovery (22) opens
                // Edit_NameActivity, then closes login.
                case 19:
                case 22:
                    startActivity(new Intent(this, Edit_NameActivity.class));
                    finish();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stops at the first bad field, shaking and focusing it and showing a single toast. Both
     * values are trimmed before the checks, so a password typed as "  12345 " becomes "12345" (5
     * characters) and is rejected.
     */
    private boolean validateLoginInput() {
        boolean isValid = true;
        phone = phoneEdit.getText().toString().trim();
        if (StringUtils.isBlank(phone) || !CommonUtils.isValidPhone(phone)) {
            phoneEdit.startAnimation(shakeAnim);
            phoneEdit.requestFocus();
            ToastUtils.show("请输入正确的手机号码");
            return false;
        }
        password = passwordEdit.getText().toString().trim();
        if (password.length() < 6) {
            passwordEdit.startAnimation(shakeAnim);
            passwordEdit.requestFocus();
            ToastUtils.show("密码不能小于6位");
            return false;
        }
        return isValid;

    }

    private void loginByPassword() {
        progressDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        // The map takes the fields' raw text again rather than the trimmed phone and password that
        // validateLoginInput checked.
        params.put("mobile", phoneEdit.getText().toString());
        params.put("password", passwordEdit.getText().toString());
        params.put("registration_id", Preferences.getInstance().getString("action_registration_id"));
        // The password login uses LoginRegisterCallback, while third-party login uses
        // LoginCallback.
        TypedRequest<LoginUserBean> request = new TypedRequest<LoginUserBean>(
                "https://api.donation-platform.example/user/login", ApiParams.addCommonParams(params), LoginUserBean
                .class, new LoginRegisterCallback(this, this));
        RequestManager.getInstance(this).addRequest(request, getRequestTag());
    }
}
