/*
 * Changes the account password from a form with the current and the new password.
 * validatePasswords checks both fields, and only on success does submitPassword post them with the
 * stored uid and user_token; ChangePasswordCallback receives this activity and handles the result.
 * The two clear icons each empty one field.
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
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.util.StringUtils;
import cn.com.nordevik.gongyi.util.ToastUtils;
import cn.com.nordevik.gongyi.view.LoadingDialog;

import java.util.HashMap;

public class GetPasswordEmailActivity extends BaseActivity {

	TextView oldPasswordText;

	TextView newPasswordText;
	LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emaipassword);

		// Both fields are EditText views held as TextView, which is enough here because only text,
		// focus and animation are used.
		oldPasswordText = (EditText) findViewById(R.id.tv_old);
		newPasswordText = (EditText) findViewById(R.id.tv_new);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_titlename)).setText("重新设置密码");
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		findViewById(R.id.iv_cloose).setOnClickListener(this);
		findViewById(R.id.iv_cloose2).setOnClickListener(this);
		progressDialog = new LoadingDialog(this);
	}

	/**
	 * Shaken on whichever field fails validation.
	 */
	Animation shakeAnimation;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login: {
			if (validatePasswords()) {
				submitPassword();
			}
			break;
		}
		case R.id.iv_cloose: {
			oldPasswordText.setText("");
			break;
		}
		case R.id.iv_cloose2: {
			newPasswordText.setText("");
			break;
		}
		case R.id.iv_back: {
			finish();
			break;
		}
		}

	}

	/**
	 * Each trimmed value must be non-blank and at least 6 characters long; the first failing field
	 * is shaken, focused and reported, and the check stops there. For example, "12345" fails and
	 * "123456" passes.
	 */
	private boolean validatePasswords() {
		String oldPassword = oldPasswordText.getText().toString().trim();

		if (StringUtils.isBlank(oldPassword) || oldPassword.length() < 6) {
			oldPasswordText.startAnimation(shakeAnimation);
			oldPasswordText.requestFocus();
			ToastUtils.show("请输入正确大于5位的密码");
			return false;
		}
		String newPassword = newPasswordText.getText().toString().trim();

		if (StringUtils.isBlank(newPassword) || newPassword.length() < 6) {
			newPasswordText.startAnimation(shakeAnimation);
			newPasswordText.requestFocus();
			ToastUtils.show("请输入正确大于5位的密码");
			return false;
		}

		return true;
	}

	private void submitPassword() {
		// The dialog with its text is shown before the request is built.
		progressDialog.show();
		progressDialog.setLoadingText("提交数据中...");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid",
				Preferences.getInstance().getString("uid"));
		params.put("user_token",
				Preferences.getInstance().getString("user_token"));
		// Both values are read again without trimming; validation measured the trimmed text, so
		// leading or trailing spaces are sent as typed.
		params.put("password", oldPasswordText.getText().toString());
		params.put("newpassword", newPasswordText.getText().toString());

		TypedRequest<LoginUserBean> uploadPasswordRequest = new TypedRequest<LoginUserBean>("https://api.charity.example/user/password",
				ApiParams.addCommonParams(params), LoginUserBean.class, new ChangePasswordCallback(this, this));

		RequestManager.getInstance(this).addRequest(uploadPasswordRequest, getRequestTag());
	}
}
