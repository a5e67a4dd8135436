/*
 * Closes HomeActivity when the ExitDialog reports a confirm; no other dialog outcome is handled
 * here.
 */
package cn.com.nordevik.gongyi.activity;

import cn.com.nordevik.gongyi.view.ExitDialog;

class HomeDialogListener implements ExitDialog.DialogCallback {
	private final HomeActivity activity;

	HomeDialogListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.finish();
	}
}
