/*
 * Runs the email login form: pressing login runs validateInput, which trims both fields, requires
 * a well-formed email and a password of at least 6 characters, and marks the first failing field
 * with a shake, focus and toast. The back arrow finishes the screen.
 */
package cn.com.nordevik.gongyi.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.util.StringUtils;
import cn.com.nordevik.gongyi.util.ToastUtils;

public class LoginEmailActivity extends BaseActivity {
    private EditText passwordEdit;
    private EditText emailEdit;
    private String email;
    private String password;
    Animation shakeAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emaillogin);
        passwordEdit = (EditText) findViewById(R.id.passwad);
        emailEdit = (EditText) findViewById(R.id.tv_email);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_titlename);
        title.setText("邮箱登录");
        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                if (validateInput()) {

                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Checks the email before the password, so an empty form shows only the email toast. When this
     * method reaches the end, isValid is still true.
     */
    private boolean validateInput() {
        boolean isValid = true;
        email = emailEdit.getText().toString().trim();
        if (StringUtils.isBlank(email) || !CommonUtils.isValidEmail(email)) {
            emailEdit.startAnimation(shakeAnim);
            emailEdit.requestFocus();
            ToastUtils.show("请输入正确的邮箱");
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
}
