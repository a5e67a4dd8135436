/*
 * Fills ExerciseDeailAcivity from an exercise-detail reply. The bean is stored on the activity and
 * bound to its views, and its events replace the list. The like icon follows the click field and
 * the sign-up button follows the status field. onFinish stops the list's refresh indicators.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;
import android.widget.Button;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.ExerciseDeailBean;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.http.ResponseCallback;

/**
 * 运动详情返回数据
 */
class ExerciseDetailCallback extends ResponseCallback<ExerciseDeailBean> {
	private final ExerciseDeailAcivity activity;
	ExerciseDetailCallback(ExerciseDeailAcivity acivity,Context context) {
		super(context);
		this.activity = acivity;
	}
	@Override
	public void onFinish() {
		super.onFinish();
		activity.listView.finishAll();
	}
	@Override
	protected void onSuccess(String url, ExerciseDeailBean o) {
		if(o != null){
			activity.activityDetail = o ;
			activity.bindData();
			// Clearing first makes each reply replace the events instead of appending to them.
			activity.events.clear();
			activity.events.addAll(o.getEvents());
			activity.adapter.notifyDataSetChanged();
			if(o.getClick() == 0){
				activity.zanImage.setImageResource(R.drawable.btn_like);
			}else{
				activity.zanImage.setImageResource(R.drawable.like1);
			}
			// Status 9 shows the button as ended and disables it.
			if(9 == o.getStatus()){
				activity.findViewById(R.id.btn_send).setEnabled(false);
				activity.findViewById(R.id.btn_send).setBackgroundResource(R.drawable.buy_bgon);
				((Button)activity.findViewById(R.id.btn_send)).setText("已经结束");
			}else{
				// For any other status, the button is enabled and its clicks go to the activity
				// only if UserDataManager has no record of this activityId. If the id is recorded,
				// the button is left as it was.
				if (!UserDataManager.getInstance(activity).hasExercise(activity.activityId)) {
					activity.findViewById(R.id.btn_send).setOnClickListener(activity);
					((Button)activity.findViewById(R.id.btn_send)).setText("立即报名");
					activity.findViewById(R.id.btn_send).setEnabled(true);
				}
			}
			activity.activityState = o;
		}
	}
}
