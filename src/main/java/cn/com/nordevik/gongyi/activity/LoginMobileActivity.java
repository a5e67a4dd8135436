/*
 * Runs phone login: pressing login validates the trimmed phone number and a password of at least 6
 * characters. If both pass, it shows the loading dialog and POSTs mobile and password, plus the
 * common API parameters, to the user login endpoint. The parsed LoginUserBean goes to
 * LoginMobileCallback. Unlike the main login screen, no registration id is sent.
 */
package cn.com.nordevik.gongyi.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.LoginUserBean;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.util.StringUtils;
import cn.com.nordevik.gongyi.util.ToastUtils;
import cn.com.nordevik.gongyi.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class LoginMobileActivity extends BaseActivity {
    private EditText passwordEdit;
    private EditText phoneEdit;
    private String phone;
    private String password;
    Animation shakeAnim;
    LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobilelogin);
        passwordEdit = (EditText) findViewById(R.id.passwad);
        phoneEdit = (EditText) findViewById(R.id.telephone);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_titlename);
        title.setText("手机登录");
        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
        // Created once here so that onClick and login can show it without a null check.
        progressDialog = new LoadingDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The dialog is shown before login() runs. login() calls show() again on the same
                // dialog.
                if (validateInput()) {
                    progressDialog.show();
                    progressDialog.setMessage("登录中...");
                    login();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Stops at the first failing field. For example, a phone that passes with the password "abc"
     * fails at 3 characters, shakes the password field and returns false. isValid is never
     * changed.
     */
    private boolean validateInput() {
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

    private void login() {
        progressDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        // Sends the untrimmed field text, not the trimmed values stored by validateInput.
        params.put("mobile", phoneEdit.getText().toString());
        params.put("password", passwordEdit.getText().toString());
        TypedRequest<LoginUserBean> request = new TypedRequest<LoginUserBean>(
                "https://api.donation-platform.example/user/login",
                ApiParams.addCommonParams(params),
                LoginUserBean.class,
                new LoginMobileCallback(this, this));
        RequestManager.getInstance(this).addRequest(request, getRequestTag());
    }
}
