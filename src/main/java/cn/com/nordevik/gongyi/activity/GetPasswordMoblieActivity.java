/*
 * Resets a forgotten password by phone number. The send-code control checks the phone number and
 * asks SMSSDK for a verification code; the submit button runs validateInput and then posts the
 * phone number, new password and code. The SMS event handler is registered on the first code
 * request and unregistered in onDestroy. GetPasswordMobileCallback receives the result of the
 * reset request together with this activity.
 */
package cn.com.nordevik.gongyi.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import java.util.HashMap;
import java.util.Map;

public class GetPasswordMoblieActivity extends BaseActivity {
	private EditText phoneEdit;
	private EditText passwordEdit;
	private EditText codeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobilelogin);

		passwordEdit = (EditText) findViewById(R.id.passwad);
		phoneEdit = (EditText) findViewById(R.id.telephone);
		codeEdit = (EditText) findViewById(R.id.code);

		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_titlename)).setText("手机号找回");
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

		progressDialog = new LoadingDialog(this);
		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		findViewById(R.id.tv_send_code).setOnClickListener(this);
	}

	Animation shakeAnimation;
	LoadingDialog progressDialog;
	private Button loginButton;
	/**
	 * Both hold trimmed values from the latest check; submitFindPassword reads the edit fields
	 * directly instead.
	 */
	private String phoneNumber;
	private String newPassword;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.btn_login:
			if (validateInput()) {
				submitFindPassword();
			}
			break;

		case R.id.tv_send_code:
			phoneNumber = phoneEdit.getText().toString().trim();
			// A blank number, or one that CommonUtils.isValidPhone rejects, shakes and focuses the
			// phone field, and no code is requested.
			if (StringUtils.isBlank(phoneNumber) || !CommonUtils.isValidPhone(phoneNumber)) {
				phoneEdit.startAnimation(shakeAnimation);
				phoneEdit.requestFocus();
				ToastUtils.show("请输入正确的手机号码");
			}
			else {
				// The dialog is shown before the SMS request goes out.
				progressDialog.show();
				progressDialog.setLoadingText("获取code中...");
				sendSmsCode();
			}

			break;
		}
	}

	/**
	 * Checks run in order (phone number, then a new password of at least 6 characters, then a
	 * non-empty code) and stop at the first failure. For example, a 5-character password fails
	 * even when the code is filled in.
	 */
	private boolean validateInput() {
		phoneNumber = phoneEdit.getText().toString().trim();
		if (StringUtils.isBlank(phoneNumber) || !CommonUtils.isValidPhone(phoneNumber)) {
			phoneEdit.startAnimation(shakeAnimation);
			phoneEdit.requestFocus();
			ToastUtils.show("请输入正确的手机号码");
			return false;
		}
		newPassword = passwordEdit.getText().toString().trim();
		if (6 > newPassword.length()) {
			passwordEdit.startAnimation(shakeAnimation);
			passwordEdit.requestFocus();
			ToastUtils.show("密码不能小于6位");
			return false;
		}
		if (codeEdit.getText().toString().trim().length() <= 0) {
			codeEdit.startAnimation(shakeAnimation);
			codeEdit.requestFocus();
			ToastUtils.show("验证码不能为空");
			return false;
		}
		return true;

	}

	@Override
	protected void onDestroy() {
		// Unregisters only when a handler was registered, and does so before super.onDestroy.
		if (eventHandler != null) {
			SMSSDK.unregisterEventHandler(eventHandler);
		}
		super.onDestroy();
	}

	private EventHandler eventHandler;

	/**
	 * The handler is created and registered only on the first request; later requests reuse it.
	 * The number is passed untrimmed with country code "86".
	 */
	private void sendSmsCode() {
		if (eventHandler == null) {
			eventHandler = new SmsEventHandler(GetPasswordMoblieActivity.this);
			SMSSDK.registerEventHandler(eventHandler);
		}
		SMSSDK.getVerificationCode("86", phoneEdit.getText().toString());
	}

	private void submitFindPassword() {
		progressDialog.show();
		progressDialog.setLoadingText("验证中...");
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("mobile", phoneEdit.getText().toString());
		param.put("password", passwordEdit.getText().toString());
		param.put("code", codeEdit.getText().toString());

		// Unlike the other requests, parameters are attached through setParams after construction,
		// and the map holds Object values.
		TypedRequest<LoginUserBean> userRequest = new TypedRequest<LoginUserBean>(true, "https://api.charity.example/user/findPasswd",
				LoginUserBean.class, new GetPasswordMobileCallback(this, this));
		userRequest.setParams(ApiParams.addCommonParams(param));
		RequestManager.getInstance(this).addRequest(userRequest, getRequestTag());
	}

}
