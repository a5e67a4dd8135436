/*
 * Confirm button of a delete dialog. It removes the value from the eat record under the given key,
 * refreshes the food list so the removed item disappears, then closes the dialog.
 */
package cn.com.nordevik.gongyi.adapter;

import android.app.AlertDialog;
import android.view.View;

import cn.com.nordevik.gongyi.storage.UserDataManager;

class DeleteConfirmListener implements View.OnClickListener {
	final FoodAdapter outer;
	final String key;
	final String value;
	final AlertDialog dialog;
	DeleteConfirmListener(FoodAdapter outer, String key, String value, AlertDialog dialog){
		this.outer = outer;
		this.key = key;
		this.value = value;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		UserDataManager.getInstance(outer.context).removeEatRecord(key, value);
		outer.notifyDataSetChanged();
		dialog.dismiss();
	}
}
