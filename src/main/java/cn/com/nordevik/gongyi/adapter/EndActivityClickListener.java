/*
 * Click handler for one activity row in the end section of MyActivityAdapter. It opens
 * ExerciseDeailAcivity with the row's activity id put under "key_activityId".
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.nordevik.gongyi.activity.ExerciseDeailAcivity;
import cn.com.nordevik.gongyi.bean.MyActivityBean;

class EndActivityClickListener implements View.OnClickListener {
	final MyActivityAdapter adapter;
	/**
	 * Captured per row at build time, so each child view opens its own item's id rather than one
	 * looked up at click time.
	 */
	final MyActivityBean.MyActivityitemBean activityItem;

	EndActivityClickListener(MyActivityAdapter adapter, MyActivityBean.MyActivityitemBean activityItem) {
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
