/*
 * Receives a LoginUserBean reply for HomeActivity without changing any UI. A non-null bean only
 * writes an info log, onFinish does nothing, and errors are left to the base class's handling.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;

import cn.com.nordevik.gongyi.bean.LoginUserBean;
import cn.com.nordevik.gongyi.http.Result;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.util.LogUtil;

class HomeKeepCallback extends ResponseCallback<LoginUserBean> {
	private final HomeActivity activity;

	HomeKeepCallback(HomeActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
	}

	@Override
	protected void onSuccess(String url, LoginUserBean o) {
		if(null != o){
			LogUtil.logInfo("保持成功！");
		}
	}
	
	@Override
	protected void onError(String url, Result.ErrorMsg msg) {
		super.onError(url, msg);
	}

}
