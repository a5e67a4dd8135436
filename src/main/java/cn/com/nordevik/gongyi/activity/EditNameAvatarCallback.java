/*
 * Handles the server reply to an avatar change on Edit_NameActivity. On a non-null reply it stores
 * the new avatar address in UserDataManager and shows it in the activity's avatar view. When the
 * request ends it closes the activity's loading dialog.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;

import cn.com.nordevik.gongyi.bean.UploadBean;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.http.Result;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.util.ToastUtils;

class EditNameAvatarCallback extends ResponseCallback<UploadBean> {

    EditNameAvatarCallback(final Edit_NameActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // Both checks are needed because the dialog may never have been created or may already be
        // closed.
        if (null != activity.loadingDialog && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    protected void onSuccess(String url, UploadBean uploadBean) {
        if (null != uploadBean) {
            ToastUtils.show("保存成功！");
            UserDataManager.getInstance(activity)
                    .setAvatar(
                            uploadBean.getAvatar());
            // The view loads the value just written to UserDataManager, through the app-wide
            // Volley ImageLoader from RequestManager.
            activity.avatarView.setImageUrl(UserDataManager.getInstance(activity)
                    .getAvatar(), RequestManager.getInstance(activity)
                    .getImageLoader());
        }
    }

    @Override
    protected void onError(String url, Result.ErrorMsg errorMsg) {
        super.onError(url, errorMsg);
    }

    final Edit_NameActivity activity;

}
