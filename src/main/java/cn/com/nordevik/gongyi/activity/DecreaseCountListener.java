/*
 * Lowers the detail screen's shared donation count by one on each click and shows the new value.
 */
package cn.com.nordevik.gongyi.activity;

import android.view.View;
import android.widget.TextView;

class DecreaseCountListener implements View.OnClickListener {
	final LoveDeailAcivity activity;
	final TextView countText;

	DecreaseCountListener(LoveDeailAcivity activity, TextView countText) {
		this.activity = activity;
		this.countText = countText;
	}

	@Override
	public void onClick(View view) {
		// The count stops at zero: a click at 1 gives 0, and a click at 0 changes nothing.
		if(1<=this.activity.donationNum){
			this.activity.donationNum-=1;
			this.countText.setText(String.valueOf(this.activity.donationNum));
		}
	}
}
