/*
 * Handles the server reply to saving the user's sex on Edit_sexActivity. On success it stores the
 * choice locally, shows a toast and finishes the activity with RESULT_OK. When the request ends it
 * closes the loading dialog.
 */
package cn.com.nordevik.gongyi.activity;

import android.app.Activity;
import android.content.Context;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.UpdateBean;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.http.Result;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.util.ToastUtils;

class SexSaveCallback extends ResponseCallback<UpdateBean> {

    SexSaveCallback(final Edit_sexActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        if (null != activity.loadingDialog && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    protected void onSuccess(String url, UpdateBean updateBean) {
        // The value comes from the radio group, not the reply: with r2 checked it stores "F", and
        // any other state, including no selection, stores "M", under the key that saveLoginUser
        // also writes.
        Preferences.getInstance().putString("sex", activity.genderGroup.getCheckedRadioButtonId() == R.id.r2 ? "F" : "M");
        ToastUtils.show("保存成功!");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    protected void onError(String url, Result.ErrorMsg errorMsg) {
        super.onError(url, errorMsg);
    }

    final Edit_sexActivity activity;

}
