/*
 * On each click, closes the popup window it was built with and leaves the donation count and the
 * screen as they are.
 */
package cn.com.nordevik.gongyi.activity;

import android.view.View;
import android.widget.PopupWindow;

class DismissPopupListener implements View.OnClickListener {
	final LoveDeailAcivity activity;
	final PopupWindow popupWindow;

	DismissPopupListener(LoveDeailAcivity activity, PopupWindow w) {
		this.activity = activity;
		this.popupWindow = w;
	}

	@Override
	public void onClick(View view) {
		this.popupWindow.dismiss();
	}
}
