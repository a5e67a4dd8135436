/*
 * Handles the reply to an avatar change on the profile edit screen. onFinish hides the loading
 * dialog. A non-null reply shows a toast, stores the new avatar in user data and loads it into the
 * avatar view.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;

import cn.com.nordevik.gongyi.bean.UploadBean;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.http.Result;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.util.ToastUtils;

class EditMineAvatarCallback extends ResponseCallback<UploadBean> {
	final EditMineActivity activity;

	EditMineAvatarCallback(EditMineActivity activity, Context context) {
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
	protected void onSuccess(String url, UploadBean uploadImage) {
		if (uploadImage != null) {
			ToastUtils.show("保存成功！");
			UserDataManager.getInstance(this.activity).setAvatar(
					uploadImage.getAvatar());
			// The view reads the URL back from UserDataManager rather than from the reply, so it
			// shows exactly what was just stored; the image comes through the shared image loader.
			this.activity.avatarView.setImageUrl(UserDataManager.getInstance(
					this.activity).getAvatar(), RequestManager
					.getInstance(this.activity).getImageLoader());
		}
	}

	@Override
	protected void onError(String url, Result.ErrorMsg errorMsg) {
		super.onError(url, errorMsg);
	}
}
