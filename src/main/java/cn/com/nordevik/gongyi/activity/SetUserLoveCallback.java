/*
 * Handles the reply to setting the user's love points. A positive love value marks the task
 * complete in user data. The first such reply then shows a reward dialog, and later ones finish
 * the eating screen.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;

import cn.com.nordevik.gongyi.bean.SetUserLoveBean;
import cn.com.nordevik.gongyi.http.Result;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.storage.UserDataManager;

class SetUserLoveCallback extends ResponseCallback<SetUserLoveBean> {
    final EatActivity activity;

    SetUserLoveCallback(EatActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
    }

    @Override
    protected void onSuccess(String url, SetUserLoveBean userLoveBean) {
        if (userLoveBean != null && userLoveBean.getLove() > 0) {
            UserDataManager.getInstance(this.activity).notifyComplete();
            // key_SysncLove works as a once flag: while it reads 0 the reward dialog shows and the
            // flag is set to 1, so the next positive reply finishes the screen instead.
            if (Preferences.getInstance().getInt(
                    "key_SysncLove") == 0) {
                this.activity.showRewardDialog();
                Preferences.getInstance().putInt("key_SysncLove",
                        1);
            } else {
                this.activity.finish();
            }
        }
    }

    @Override
    protected void onError(String url, Result.ErrorMsg errorMsg) {
        super.onError(url, errorMsg);
    }
}
