/*
 * Finishes the nickname edit once the server accepts it. It shows the server's message if one came
 * back, saves the typed name locally, opens the next screen and closes Edit_NameActivity. When the
 * request ends it closes the loading dialog.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;
import android.content.Intent;

import cn.com.nordevik.gongyi.bean.EditNameBean;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.util.ToastUtils;

class EditNameCallback extends ResponseCallback<EditNameBean> {

    EditNameCallback(final Edit_NameActivity activity, Context context) {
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
    protected void onSuccess(String url, EditNameBean editNameBean) {
        if (null != editNameBean) {
            if (editNameBean.getCode_result() != null){
                ToastUtils.show(editNameBean.getCode_result().getMsg());
            }
            // The name comes from the text field, not from the reply, and is saved under the same
            // key that Preferences.saveLoginUser fills at login.
            Preferences.getInstance().putString("key_nikename", activity.nameEdit
                    .getText().toString());
            // Users without body info go on to SettingInfoActivity; the rest go straight to
            // HomeActivity.
            if (!UserDataManager.getInstance(activity).hasBodyInfo()) {
                activity.startActivity(
                        new Intent(activity, SettingInfoActivity.class));
            }else{
                activity.startActivity(
                        new Intent(activity, HomeActivity.class));
            }
            // Finishing keeps the edit screen out of the back stack.
            activity.finish();
        }


    }

    final Edit_NameActivity activity;
}
