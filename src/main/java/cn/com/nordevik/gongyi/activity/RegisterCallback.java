package cn.com.nordevik.gongyi.activity;

import android.app.Activity;
import android.content.Context;

import cn.com.nordevik.gongyi.bean.LoginUserBean;
import cn.com.nordevik.gongyi.http.Result;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.util.ToastUtils;

/**
 * Registration reply: on success stores the user and finishes with RESULT_OK; an error finishes
 * with RESULT_CANCELED.
 */
class RegisterCallback extends ResponseCallback<LoginUserBean> {
	final RegisterActvity activity;

	RegisterCallback(RegisterActvity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		if (this.activity.loadingDialog != null
				&& this.activity.loadingDialog.isShowing()) {
			this.activity.loadingDialog.dismiss();
		}
	}

	@Override
	protected void onSuccess(String url, LoginUserBean loginUser) {
		super.onSuccess(url, loginUser);
		// The user is saved before finish so the caller can read it from Preferences.
		Preferences.getInstance().saveLoginUser(loginUser);
		this.activity.setResult(Activity.RESULT_OK);
		this.activity.finish();
	}

	@Override
	protected void onError(String url, Result.ErrorMsg errorMsg) {
		ToastUtils.show(errorMsg.getErrormsg());
		// No account was made: the login screen must not go on to the nickname screen.
		this.activity.setResult(Activity.RESULT_CANCELED);
		this.activity.finish();
	}

	@Override
	protected void showErrorByCode(int code, String message) {
		super.showErrorByCode(code, message);
	}
}
