/*
 * Handles the response to the follow request sent by ExerciseFragment.clickActivity. It dismisses
 * the shared loading dialog and, on success, shows a toast and reloads the activity list.
 */
package cn.com.nordevik.gongyi.happiness;

import android.content.Context;

import cn.com.nordevik.gongyi.bean.SetUserLoveBean;
import cn.com.nordevik.gongyi.http.Result;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.util.ToastUtils;

class FollowActivityCallback extends ResponseCallback<SetUserLoveBean> {
    final ExerciseFragment fragment;

    FollowActivityCallback(ExerciseFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        // The null and isShowing checks cover a dialog that was never created or has already been
        // closed.
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
    }

    @Override
    protected void onSuccess(String url, SetUserLoveBean object) {
        // A null response body skips the toast and the reload. Otherwise the refresh indicator is
        // shown first, and ActivityListCallback ends it when the new list arrives.
        if (object != null) {
            ToastUtils.show("关注成功！");
            fragment.listView.showRefreshing();
            fragment.loadActivities();
        }
    }

    @Override
    protected void onError(String url, Result.ErrorMsg errorMsg) {
        super.onError(url, errorMsg);
    }
}
