/*
 * Handles a mobile login reply for LoginMobileActivity. A non-null user is saved through
 * Preferences, and the activity finishes with RESULT_OK for its caller. onFinish closes the
 * progress dialog.
 */
package cn.com.nordevik.gongyi.activity;

import android.app.Activity;
import android.content.Context;

import cn.com.nordevik.gongyi.bean.LoginUserBean;
import cn.com.nordevik.gongyi.http.Result;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.storage.Preferences;

class LoginMobileCallback extends ResponseCallback<LoginUserBean> {
	private final LoginMobileActivity activity;
	LoginMobileCallback(LoginMobileActivity activity,Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		if (null != activity.progressDialog && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}
	
	@Override
	protected void onSuccess(String url, LoginUserBean o) {
		if(o != null){
			Preferences.getInstance().saveLoginUser(o);
			// The result is set before finish so that it reaches the caller.
			activity.setResult(Activity.RESULT_OK);
		    activity.finish();
		}
	}
	
	@Override
	protected void onError(String url, Result.ErrorMsg msg) {
		super.onError(url, msg);
	}
}
