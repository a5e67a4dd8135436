/*
 * Handles the reply to a donation request from the detail screen. onFinish hides the screen's
 * progress dialog. A non-null reply shows a success toast and stores the reply's package count in
 * the user data.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;

import cn.com.nordevik.gongyi.bean.PageBean;
import cn.com.nordevik.gongyi.http.Result;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.util.ToastUtils;

class DonateCallback extends ResponseCallback<PageBean> {
	final LoveDeailAcivity activity;

	DonateCallback(LoveDeailAcivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		// The dialog may never have been built, so the null check and the showing check both guard
		// the dismiss.
		if (this.activity.progressDialog != null
				&& this.activity.progressDialog.isShowing()) {
			this.activity.progressDialog.dismiss();
		}
	}

	@Override
	protected void onSuccess(String url, PageBean pageBean) {
		if (pageBean != null) {
			ToastUtils.show("捐赠成功!");
			UserDataManager.getInstance(activity).setPackageCount(pageBean.getPackages());
		}
	}

	@Override
	protected void onError(String url, Result.ErrorMsg errorMsg) {
		super.onError(url, errorMsg);
	}

}
