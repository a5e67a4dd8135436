/*
 * Handles the reply to uploading a picture from the profile edit screen. onFinish hides the
 * loading dialog, a non-null reply passes its file value to updateAvatarUrl, and errors are shown
 * to the user as toasts.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;

import cn.com.nordevik.gongyi.bean.UploadBean;
import cn.com.nordevik.gongyi.http.Result;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.util.ToastUtils;

class EditMineUploadCallback extends ResponseCallback<UploadBean> {
	final EditMineActivity activity;

	EditMineUploadCallback(EditMineActivity activity, Context context) {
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
	protected void onSuccess(String url, UploadBean responseUpload) {
		super.onSuccess(url, responseUpload);
		if(responseUpload!=null)
		{
			this.activity.updateAvatarUrl(responseUpload.getFile());
		}
	}
	@Override
	protected void onError(String url, Result.ErrorMsg errorMsg) {
		// The base handling runs first, then the server's error message is shown.
		super.onError(url, errorMsg);
		ToastUtils.show(errorMsg.getErrormsg());
	}
	@Override
	protected void showErrorByCode(int code, String message) {
		super.showErrorByCode(code, message);
		// The message for a coded error is shown after the base class has handled it.
		ToastUtils.show(message);
	}
}
