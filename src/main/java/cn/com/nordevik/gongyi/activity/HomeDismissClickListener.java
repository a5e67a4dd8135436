/*
 * Dismisses HomeActivity's dialog field on click; that field must already hold a dialog when the
 * click arrives.
 */
package cn.com.nordevik.gongyi.activity;

import android.view.View;

 class HomeDismissClickListener implements View.OnClickListener {
	private final HomeActivity activity;
	HomeDismissClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
