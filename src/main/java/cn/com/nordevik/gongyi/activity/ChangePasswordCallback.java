/*
 * Handles the reply to a password change from GetPasswordEmailActivity. A non-null LoginUserBean
 * is saved through Preferences as the logged-in user, then a success toast appears and the home
 * screen opens. onFinish closes the activity's progress dialog.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;

import cn.com.nordevik.gongyi.bean.LoginUserBean;
import cn.com.nordevik.gongyi.http.Result;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.util.ToastUtils;

/**
 * 修改密码返回数据
 */
class ChangePasswordCallback extends ResponseCallback<LoginUserBean> {
	private final GetPasswordEmailActivity activity;
	
	ChangePasswordCallback(GetPasswordEmailActivity acivity,Context context) {
		super(context);
		this.activity = acivity;
	}
	
	@Override
	public void onFinish() {
		// The null and isShowing checks let this run safely when the dialog was never created or
		// is already closed.
		if (null != activity.progressDialog && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}
	
	@Override
	protected void onSuccess(String url, LoginUserBean o) {
		if(o != null){
			Preferences.getInstance().saveLoginUser(o);
			ToastUtils.show("修改成功");
			HomeActivity.start(activity);
		}
	}
	
	@Override
	protected void onError(String url, Result.ErrorMsg msg) {
		super.onError(url, msg);
	}
}
