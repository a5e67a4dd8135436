/*
 * Click handler for one activity row in the begin section of MyActivityAdapter. It opens
 * ExerciseDeailAcivity with the row's activity id put under "key_activityId".
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.nordevik.gongyi.activity.ExerciseDeailAcivity;
import cn.com.nordevik.gongyi.bean.MyActivityBean;

class BeginActivityClickListener implements View.OnClickListener {
	final MyActivityAdapter adapter;
	/**
	 * The item is captured when the row is built, so a click opens the activity that was shown,
	 * even after setActivityData replaces the data.
	 */
	final MyActivityBean.MyActivityitemBean activityItem;

	BeginActivityClickListener(MyActivityAdapter adapter, MyActivityBean.MyActivityitemBean activityItem) {
		this.adapter = adapter;
		this.activityItem = activityItem;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,ExerciseDeailAcivity.class);
		intent.putExtra("key_activityId", activityItem.getActivity_id());
		adapter.context.startActivity(intent);
	}
			
}
