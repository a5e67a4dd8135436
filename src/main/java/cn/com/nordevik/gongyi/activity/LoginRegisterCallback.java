/*
 * Handles a login reply for LoginActivity that can lead to registration. On a non-null user it
 * saves the user, opens Edit_NameActivity, SettingInfoActivity or HomeActivity, and finishes the
 * login screen. An error may also open RegisterActvity for a result with request code 19. onFinish
 * closes the progress dialog.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;
import android.content.Intent;

import cn.com.nordevik.gongyi.bean.LoginUserBean;
import cn.com.nordevik.gongyi.http.Result;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.util.StringUtils;

/**
 * 登录获取用户数据，错误码10014时进入注册页
 */
class LoginRegisterCallback extends ResponseCallback<LoginUserBean> {
	private final LoginActivity activity;

	LoginRegisterCallback(LoginActivity acivity,Context context) {
		super(context);
		this.activity = acivity;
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
			// Unlike LoginCallback, this does not consult isLogin. Only a blank key_nikename leads
			// to naming, and then hasBodyInfo picks between settings and home.
			if(StringUtils.isBlank(Preferences.getInstance().getString("key_nikename"))){
				activity.startActivity(new Intent(activity,Edit_NameActivity.class));
			}else{
				if(!UserDataManager.getInstance(activity).hasBodyInfo()){
					activity.startActivity(new Intent(activity,SettingInfoActivity.class));
				}else{
					activity.startActivity(new Intent(activity,HomeActivity.class));
				}
			}
			activity.finish();
		}
	}
	
	@Override
	protected void onError(String url, Result.ErrorMsg msg) {
		super.onError(url, msg);
		// The base error handling runs first, and a null msg skips the registration check.
		if (null != msg) {
			int errorNo = CommonUtils.parseIntOrZero("10014");
			if (errorNo == msg.getErrorno()) {
			activity.startActivityForResult(new Intent(activity,RegisterActvity.class), 19);
			}
		}
	}
}
