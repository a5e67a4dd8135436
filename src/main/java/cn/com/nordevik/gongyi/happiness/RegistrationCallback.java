/*
 * Handles the response to the registration request sent by ExerciseFragment.registerActivity. It
 * dismisses the shared loading dialog and, on success, confirms the sign-up, shows the reward
 * dialog, records the activity and reloads the list.
 */
package cn.com.nordevik.gongyi.happiness;

import android.content.Context;

import cn.com.nordevik.gongyi.bean.RegistrationBean;
import cn.com.nordevik.gongyi.http.Result;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.util.ToastUtils;

class RegistrationCallback extends ResponseCallback<RegistrationBean> {
    /**
     * The id is captured at construction because onSuccess only receives the URL and the response
     * body.
     */
    final String activityId;
    final ExerciseFragment fragment;

    RegistrationCallback(ExerciseFragment fragment, Context context, String id) {
        super(context);
        this.fragment = fragment;
        activityId = id;
    }

    @Override
    public void onFinish() {
        // The same guard as FollowActivityCallback, since both share the fragment's single loading
        // dialog.
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
    }

    @Override
    protected void onSuccess(String url, RegistrationBean object) {
        // A null body skips all four steps. On success the id is stored through
        // UserDataManager.addExercise before the list is reloaded, and ActivityListCallback ends
        // the refresh indicator shown here.
        if (object != null) {
            ToastUtils.show("报名成功！");
            fragment.showRewardDialog();
            UserDataManager.getInstance(fragment.getActivity()).addExercise(activityId);
            fragment.listView.showRefreshing();
            fragment.loadActivities();
        }
    }

    @Override
    protected void onError(String url, Result.ErrorMsg errorMsg) {
        super.onError(url, errorMsg);
    }
}
