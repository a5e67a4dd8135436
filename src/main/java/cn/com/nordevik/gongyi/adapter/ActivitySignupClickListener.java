/*
 * Handles a tap on a row's sign-up area. An item whose status is "9" only gets a toast saying the
 * activity has ended; any other item shows a sign-up confirmation dialog with action 2.
 */
package cn.com.nordevik.gongyi.adapter;

import android.view.View;

import cn.com.nordevik.gongyi.util.ToastUtils;
import cn.com.nordevik.gongyi.view.ExitDialog;

class ActivitySignupClickListener implements View.OnClickListener {
	final ActivityAdapter outer;
	final int position;
	ActivitySignupClickListener(ActivityAdapter outer, int position){
		this.outer = outer;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		if ("9".equals(outer.activities.get(position).getStatus())) {
			ToastUtils.showToast("活动已经结束");
		} else {
			new ExitDialog(outer.context, new SignupConfirmListener(this)).show("是否报名此活动", 2);
		}
	}
}
