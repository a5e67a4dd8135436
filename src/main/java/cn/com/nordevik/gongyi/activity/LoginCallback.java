/*
 * Handles a login reply for LoginActivity. A non-null user is saved through Preferences, and the
 * next screen is chosen from the stored nickname, the isLogin flag and the stored body info. The
 * login screen is then finished. onFinish closes the progress dialog.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;
import android.content.Intent;

import cn.com.nordevik.gongyi.bean.LoginUserBean;
import cn.com.nordevik.gongyi.http.Result;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.util.StringUtils;

/**
 * 登录
 */
class LoginCallback extends ResponseCallback<LoginUserBean> {
	private final LoginActivity activity;
	
	LoginCallback(LoginActivity acivity,Context context) {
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
			
			// A blank key_nikename or an isLogin of 0 leads to Edit_NameActivity. Otherwise the
			// user goes to SettingInfoActivity when hasBodyInfo is false, and to HomeActivity when
			// it is true.
			if(!StringUtils.isBlank(Preferences.getInstance().getString("key_nikename")) && o.getIsLogin() != 0){
				if(!UserDataManager.getInstance(activity).hasBodyInfo()){
					activity.startActivity(new Intent(activity,SettingInfoActivity.class));
				}else{
					activity.startActivity(new Intent(activity,HomeActivity.class));
				}
			}else{
				activity.startActivity(new Intent(activity,Edit_NameActivity.class));
			}
			activity.finish();
		}
	}

	@Override
	protected void onError(String url, Result.ErrorMsg msg) {
		super.onError(url, msg);
	}
}
