/*
 * Applies the result of a follow or unfollow request on the exercise detail screen. followFlag is
 * fixed at construction and decides both the toast and the click value written to the activity's
 * activityState. The like icon is then redrawn from that value and RESULT_OK is set. onFinish
 * closes the loading dialog.
 */
package cn.com.nordevik.gongyi.activity;

import android.app.Activity;
import android.content.Context;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.SetUserLoveBean;
import cn.com.nordevik.gongyi.http.Result;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.util.ToastUtils;

/**
 * 点赞或关注
 */
class ExerciseLikeCallback extends ResponseCallback<SetUserLoveBean>{
	private final ExerciseDeailAcivity activity;
	final int followFlag;
	ExerciseLikeCallback(ExerciseDeailAcivity acivity,Context context,int followFlag) {
		super(context);
		this.activity = acivity;
		this.followFlag = followFlag;
	}

	@Override
	public void onFinish() {
		if (null != activity.loadingDialog && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	protected void onSuccess(String url, SetUserLoveBean o) {
		if(o != null){
			ToastUtils.show(followFlag == 1 ? "关注成功" : "取消成功");
			// Any flag other than 1 counts as cancelling; for example, followFlag 2 stores click 0
			// and shows btn_like.
			activity.activityState.setClick(followFlag == 1 ? 1 : 0);
			if(activity.activityState.getClick() == 0){
				activity.zanImage.setImageResource(R.drawable.btn_like);
			}else{
				activity.zanImage.setImageResource(R.drawable.like1);
			}
			activity.setResult(Activity.RESULT_OK);
		}
	}
	
	@Override
	protected void onError(String url, Result.ErrorMsg msg) {
		super.onError(url, msg);
	}
}
