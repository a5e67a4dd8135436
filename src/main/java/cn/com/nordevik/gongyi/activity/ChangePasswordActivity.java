/*
 * Password-change form with a new-password field and a confirmation field. The submit button runs
 * validatePasswords, and a failed check shakes the offending field, focuses it and shows a toast.
 * Back closes the screen.
 */
package cn.com.nordevik.gongyi.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.util.ToastUtils;

public class ChangePasswordActivity extends BaseActivity {
	Animation shakeAnimation;
	private String newPassword;
	private String confirmPassword;
	private EditText passwordInput;
	private EditText confirmInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chanagepawd);

		passwordInput = (EditText) findViewById(R.id.passwad1);
		confirmInput = (EditText) findViewById(R.id.passwad2);

		findViewById(R.id.btn_login).setOnClickListener(this);

		findViewById(R.id.iv_back).setOnClickListener(this);
		TextView titleview = (TextView) findViewById(R.id.tv_titlename);
		titleview.setText("密码修改");
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// only validates the input; nothing is submitted
			if (validatePasswords()) {
				
			}
			break;
		case R.id.iv_back:
			finish();
			break;
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure: new-password length, then
	 * confirmation length, then equality. Both inputs are trimmed, so "  abc12 " counts as 5
	 * characters and fails the first check.
	 */
	private boolean validatePasswords(){
		boolean valid = false;
		// The trimmed values are kept in fields, so they hold whatever the last validation read,
		// even after a failure.
		newPassword = passwordInput.getText().toString().trim();
		if (newPassword.length() < 6) {
			passwordInput.startAnimation(shakeAnimation);
			passwordInput.requestFocus();
			ToastUtils.show("密码不能小于6位");
			return valid;
		}
		confirmPassword = confirmInput.getText().toString().trim();
		if (confirmPassword.length() < 6) {
			confirmInput.startAnimation(shakeAnimation);
			confirmInput.requestFocus();
			ToastUtils.show("密码不能小于6位");
			return valid;
		}
		// On a mismatch both fields shake; the confirmation field asks for focus last, so it ends
		// up focused.
		if (!newPassword.equals(confirmPassword)) {
			passwordInput.startAnimation(shakeAnimation);
			passwordInput.requestFocus();
			confirmInput.startAnimation(shakeAnimation);
			confirmInput.requestFocus();
			ToastUtils.show("密码不一致!");
			return valid;
		}
		valid = true;
		return valid;
	}
}
