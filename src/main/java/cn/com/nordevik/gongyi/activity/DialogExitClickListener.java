/*
 * On click, closes the dialog and then finishes the eating screen, so the dialog is gone before
 * its screen closes.
 */
package cn.com.nordevik.gongyi.activity;

import android.app.AlertDialog;
import android.view.View;

class DialogExitClickListener implements View.OnClickListener {
	final EatActivity activity;
	final AlertDialog dialog;

	DialogExitClickListener(EatActivity activity, AlertDialog d) {
		this.activity = activity;
		this.dialog = d;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
		this.activity.finish();
	}
}
