/*
 * Runs when the sign-up dialog is confirmed. It passes the action it receives and the activity id
 * at the stored row position to the adapter's listener, if one is set.
 */
package cn.com.nordevik.gongyi.adapter;

import cn.com.nordevik.gongyi.view.ExitDialog;

class SignupConfirmListener implements ExitDialog.OnConfirmListener {
	final ActivitySignupClickListener outer;
	SignupConfirmListener(ActivitySignupClickListener outer){
		this.outer = outer;
	}
	@Override
	public void onConfirm(int action) {
		if (outer.outer.listener != null) {
			outer.outer.listener.onActivityAction(action, outer.outer.activities.get(outer.position).getActivity_id());
		}
	}
}
