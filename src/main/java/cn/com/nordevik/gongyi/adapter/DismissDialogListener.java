/*
 * Cancel button of a dialog: it closes the dialog and changes no data.
 */
package cn.com.nordevik.gongyi.adapter;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final FoodAdapter outer;
	final AlertDialog dialog;
	DismissDialogListener(FoodAdapter outer, AlertDialog dialog){
		this.outer = outer;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
