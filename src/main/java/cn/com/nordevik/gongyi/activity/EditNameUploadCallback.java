/*
 * Receives the result of uploading a picture from Edit_NameActivity and hands the returned file
 * address to the activity's updateAvatarUrl. Failures reported by either error path are also shown
 * as a toast, and the loading dialog is closed when the request ends.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;

import cn.com.nordevik.gongyi.bean.UploadBean;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.http.Result;
import cn.com.nordevik.gongyi.util.ToastUtils;

class EditNameUploadCallback extends ResponseCallback<UploadBean> {

    EditNameUploadCallback(final Edit_NameActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (null != activity.loadingDialog && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    protected void onSuccess(String url, UploadBean uploadBean) {
        super.onSuccess(url, uploadBean);
        if (null != uploadBean) {
            // Only the file field of the reply is used, and a null reply leaves the avatar
            // unchanged.
            activity.updateAvatarUrl(uploadBean.getFile());
        }
    }

    @Override
    protected void onError(String url, Result.ErrorMsg errorMsg) {
        super.onError(url, errorMsg);
        ToastUtils.show(errorMsg.getErrormsg());
    }

    @Override
    protected void showErrorByCode(int errorCode, String errorMsg) {
        super.showErrorByCode(errorCode, errorMsg);
        ToastUtils.show(errorMsg);
    }

    final Edit_NameActivity activity;

}
