/*
 * Phone-number sign-up screen. The user requests an SMS code, which starts a 180-second resend
 * countdown, and then submits phone, password and code. requestSmsCode registers
 * RegisterSmsEventHandler with SMSSDK once and asks for a code for the typed number under country
 * code 86. onDestroy unregisters that handler. startCountdown runs RegisterTimerTask every second
 * on a Timer, and CountdownHandler updates the button label, re-enabling the button when the count
 * ends. register sends the form fields, a stored registration id and the common API params, and
 * RegisterCallback handles the LoginUserBean reply.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.util.StringUtils;
import cn.com.nordevik.gongyi.util.ToastUtils;
import cn.com.nordevik.gongyi.view.LoadingDialog;
import cn.smssdk.SMSSDK;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 注册界面
 * 
 */
public class RegisterActvity extends BaseActivity {

	private String phone;
	private Button registerButton;
	private TextView sendCodeButton;
	private String password;
	private EditText passwordEdit, phoneEdit;
	private EditText codeEdit;
	/**
	 * Seconds left before a new code can be requested. CountdownHandler lowers it once per tick
	 * and resets it to 180 when it reaches zero.
	 */
	private int countdownSeconds = 180;
	protected TextView protocolText;
	private Timer countdownTimer;
	/**
	 * Created in initViews on the main thread, so it is bound to the main looper and may change
	 * the button's views.
	 */
	CountdownHandler countdownHandler;
	LoadingDialog loadingDialog;
	Animation shakeAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
	}

	private void initViews() {
		passwordEdit = (EditText) findViewById(R.id.passwad);
		phoneEdit = (EditText) findViewById(R.id.telephone);
		codeEdit = (EditText) findViewById(R.id.code);
		registerButton = (Button) findViewById(R.id.btn_register);
		registerButton.setOnClickListener(this);
		protocolText = (TextView) findViewById(R.id.protocol);
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

		findViewById(R.id.iv_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_titlename)).setText("手机注册");
		((TextView) findViewById(R.id.tv_othaer)).setText("已有账号");
		findViewById(R.id.tv_othaer).setOnClickListener(this);
		findViewById(R.id.tv_emailregister).setOnClickListener(this);
		findViewById(R.id.iv_close1).setOnClickListener(this);
		findViewById(R.id.iv_close2).setOnClickListener(this);
		findViewById(R.id.protocol).setOnClickListener(this);
		findViewById(R.id.iv_close3).setOnClickListener(this);
		findViewById(R.id.tv_othaer).setVisibility(View.VISIBLE);

		loadingDialog = new LoadingDialog(this);
		sendCodeButton = (TextView) findViewById(R.id.tv_send_code);
		sendCodeButton.setOnClickListener(this);

		countdownHandler = new CountdownHandler();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close1:
			passwordEdit.setText("");
			break;
		case R.id.iv_close2:
			codeEdit.setText("");
			break;
		case R.id.iv_close3:
			phoneEdit.setText("");
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_send_code:
			loadingDialog.show();
			loadingDialog.setLoadingText("获取code中...");
			requestSmsCode();// 申请验证码
			// The countdown starts as soon as the request is made, without waiting for the SMS
			// result.
			startCountdown();// 倒计时
			break;
		case R.id.tv_emailregister:
			finish();
			break;
		case R.id.btn_register:
			// register runs only when all three fields pass. Otherwise validateInput has already
			// shaken and focused the bad field and shown a toast.
			if (validateInput()) {
				register();
			}
			break;
		case R.id.protocol:
			startActivity(new Intent(this, WebAvtivity.class));
			break;
		case R.id.tv_othaer:
			LoginActivity.start(this);
			break;
		}
	}

	/**
	 * 开始验证码倒计时
	 */
	private void startCountdown() {
		// A new Timer is made for each countdown. The button is disabled first, so it cannot start
		// a second countdown while one is running.
		countdownTimer = new Timer();
		sendCodeButton.setBackgroundResource(R.drawable.log_bton2);
		sendCodeButton.setEnabled(false);
		// The first run is scheduled for now, so the label changes at once and then once per
		// second.
		countdownTimer.schedule(new RegisterTimerTask(this), new Date(), 1000);
	}

	@Override
	protected void onDestroy() {
		// Still null if no code was ever requested on this screen.
		if (smsEventHandler != null) {
			SMSSDK.unregisterEventHandler(smsEventHandler);
		}
		super.onDestroy();
	}

	private RegisterSmsEventHandler smsEventHandler;

	/**
	 * 请求发送验证码
	 */
	private void requestSmsCode() {
		// The event handler is registered on the first send request and unregistered in onDestroy.
		if (smsEventHandler == null) {
			smsEventHandler = new RegisterSmsEventHandler(this);
			SMSSDK.registerEventHandler(smsEventHandler);
		}
		// The number is sent as typed, without the trim or format check that validateInput applies
		// at registration.
		SMSSDK.getVerificationCode("86", phoneEdit.getText().toString());
	}

	/**
	 * 注册操作
	 */
	private void register() {
		loadingDialog.show();
		loadingDialog.setLoadingText("登录中...");

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", phoneEdit.getText().toString());
		params.put("password", passwordEdit.getText().toString());
		params.put("code", codeEdit.getText().toString());
		params.put("registration_id",
				Preferences.getInstance().getString("action_registration_id"));
		TypedRequest<LoginUserBean> request = new TypedRequest<LoginUserBean>(
				true, "https://api.charitysteps.example/user/reg", LoginUserBean.class,
				new RegisterCallback(this, this));
		// The form map goes through ApiParams.addCommonParams before it becomes the request's
		// parameters.
		request.setParams(ApiParams.addCommonParams(params));
		RequestManager.getInstance(this).addRequest(request,getRequestTag());
	}

	/**
	 * 校验手机号码、密码和验证码
	 */
	private boolean validateInput() {
		// Checks stop at the first failing field, and valid turns true only when all three pass.
		// Example: phone "13800000000" and password "12345" fail on the password, which has five
		// characters, so the code field is never checked.
		boolean valid = false;
		phone = phoneEdit.getText().toString().trim();
		// 手机号码非空校验
		if (StringUtils.isBlank(phone) || !CommonUtils.isValidPhone(phone)) {
			phoneEdit.startAnimation(shakeAnimation);
			phoneEdit.requestFocus();
			ToastUtils.show("请输入正确的手机号码");
		} else {

			password = passwordEdit.getText().toString().trim();
			// 密码
			if (password.length() < 6) {
				passwordEdit.startAnimation(shakeAnimation);
				passwordEdit.requestFocus();
				ToastUtils.show("密码不能小于6位");
			} else {
				// 验证码非空校验
				String code = codeEdit.getText().toString().trim();
				if (code.length() == 0) {
					codeEdit.startAnimation(shakeAnimation);
					codeEdit.requestFocus();
					ToastUtils.show("验证码不能为空");
				} else {
					valid = true;
				}
			}
		}
		return valid;
	}

	/**
	 * Each message is one tick: the label shows the current count, and then the count drops. Trace
	 * from 180: the first tick shows 180 and leaves 179. The 180th tick shows 1 and leaves 0,
	 * which restores the button, resets the count and cancels the timer. The label therefore never
	 * shows 0.
	 */
	class CountdownHandler extends Handler {

		private CountdownHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			sendCodeButton.setText("重新发送(" + countdownSeconds + ")");
			countdownSeconds--;
			if (countdownSeconds == 0) {
				sendCodeButton.setBackgroundResource(R.drawable.btn_login_box2);
				sendCodeButton.setEnabled(true);
				countdownSeconds = 180;
				sendCodeButton.setText("重新发送");
				// Cancelling stops further ticks. The next send request builds a new Timer in
				// startCountdown.
				countdownTimer.cancel();
			}
			super.handleMessage(msg);
		}

	}

}
