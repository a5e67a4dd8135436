/*
 * Handles the reply to an exercise sign-up. A non-null RegistrationBean shows the reward dialog,
 * records activityId in UserDataManager, and greys out and disables the send button. onFinish
 * closes the loading dialog.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.RegistrationBean;
import cn.com.nordevik.gongyi.http.Result;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.storage.UserDataManager;

/**
 * 运动报名返回数据
 */
class ExerciseSignUpCallback extends ResponseCallback<RegistrationBean> {
	private final ExerciseDeailAcivity activity;
	ExerciseSignUpCallback(ExerciseDeailAcivity acivity,Context context) {
		super(context);
		this.activity = acivity;
	}

	@Override
	public void onFinish() {
		if (null != activity.loadingDialog && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	protected void onSuccess(String url, RegistrationBean o) {
		if (o != null) {
			activity.showRewardDialog();
			// Recording the id makes ExerciseDetailCallback leave the button unwired on later
			// detail loads.
			UserDataManager.getInstance(activity).addExercise(activity.activityId);
			activity.findViewById(R.id.btn_send).setBackgroundResource(R.drawable.buy_bgon);
			// Both enabled and clickable are cleared, so the button takes no further taps.
			activity.findViewById(R.id.btn_send).setEnabled(false);
			activity.findViewById(R.id.btn_send).setClickable(false);
		}
	}
	
	@Override
	protected void onError(String url, Result.ErrorMsg msg) {
		super.onError(url, msg);
	}
	
}
