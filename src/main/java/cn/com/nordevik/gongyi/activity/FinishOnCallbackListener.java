/*
 * Finishes the settings info screen when the user confirms the exit dialog.
 */
package cn.com.nordevik.gongyi.activity;

import cn.com.nordevik.gongyi.view.ExitDialog;

class FinishOnCallbackListener implements ExitDialog.DialogCallback {
	final SettingInfoActivity activity;

	FinishOnCallbackListener(SettingInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		this.activity.finish();
	}
}
