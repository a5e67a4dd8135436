/*
 * Handles a tap on a row's follow area. An item whose status is "9" only gets a toast saying the
 * activity has ended; any other item shows a follow confirmation dialog with action 1.
 */
package cn.com.nordevik.gongyi.adapter;

import android.view.View;

import cn.com.nordevik.gongyi.util.ToastUtils;
import cn.com.nordevik.gongyi.view.ExitDialog;

class ActivityFollowClickListener implements View.OnClickListener {
	final ActivityAdapter outer;
	final int position;
	ActivityFollowClickListener(ActivityAdapter outer, int position){
		this.outer = outer;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		if ("9".equals(outer.activities.get(position).getStatus())) {
			ToastUtils.showToast("活动已经结束");
		} else {
			new ExitDialog(outer.context, new FollowConfirmListener(this)).show("是否关注此活动", 1);
		}
	}
}
