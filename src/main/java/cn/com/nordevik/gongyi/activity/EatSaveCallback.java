/*
 * Handles the reply to saving the chosen food. onFinish hides the eating screen's loading dialog,
 * and a non-null user reply shows a toast and calls setUserLove on the screen.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;

import cn.com.nordevik.gongyi.bean.LoginUserBean;
import cn.com.nordevik.gongyi.http.Result;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.util.ToastUtils;

class EatSaveCallback extends ResponseCallback<LoginUserBean> {
	final EatActivity activity;

	EatSaveCallback(EatActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		if (this.activity.loadingDialog != null
				&& this.activity.loadingDialog.isShowing()) {
			this.activity.loadingDialog.dismiss();
		}
	}

	@Override
	protected void onSuccess(String url, LoginUserBean loginUser) {
		if (loginUser != null) {
			ToastUtils.show("保存成功！");
			// A null reply shows nothing and leaves the screen as it is.
			this.activity.setUserLove();
		}
	}

	@Override
	protected void onError(String url, Result.ErrorMsg errorMsg) {
		super.onError(url, errorMsg);
	}
}
