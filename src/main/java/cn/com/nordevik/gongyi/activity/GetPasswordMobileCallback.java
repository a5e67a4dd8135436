/*
 * Handles the reply to a mobile password reset for GetPasswordMoblieActivity. Success finishes the
 * activity, and onFinish runs the base finish step and then closes the progress dialog. Errors
 * appear as a toast.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;

import cn.com.nordevik.gongyi.bean.LoginUserBean;
import cn.com.nordevik.gongyi.http.Result;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.util.ToastUtils;

class GetPasswordMobileCallback extends ResponseCallback<LoginUserBean> {
	private final GetPasswordMoblieActivity activity;
	GetPasswordMobileCallback(GetPasswordMoblieActivity acivity,Context context) {
		super(context);
		this.activity = acivity;
	}
	@Override
	public void onFinish() {
		super.onFinish();
		if (null != activity.progressDialog && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}
	
	@Override
	protected void onSuccess(String url, LoginUserBean o) {
		super.onSuccess(url, o);
		activity.finish();
	}
	
	@Override
	protected void onError(String url, Result.ErrorMsg msg) {
		// This replaces the base error handling, so only msg's error text is shown; msg must be
		// non-null here.
		ToastUtils.show(msg.getErrormsg());
	}
	
	@Override
	protected void showErrorByCode(int code, String message) {
		super.showErrorByCode(code, message);
	}
}
