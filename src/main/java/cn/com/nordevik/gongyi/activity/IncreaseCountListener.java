/*
 * Raises the shared donation count by one per click and shows the new value.
 */
package cn.com.nordevik.gongyi.activity;

import android.view.View;
import android.widget.TextView;

class IncreaseCountListener implements View.OnClickListener {
	final LoveDeailAcivity activity;
	final TextView countText;

	IncreaseCountListener(LoveDeailAcivity activity, TextView countText) {
		this.activity = activity;
		this.countText = countText;
	}

	@Override
	public void onClick(View view) {
		// The count is capped at giftCount: with giftCount 3, clicks go 0, 1, 2, 3 and then stop.
		if(this.activity.donationNum<this.activity.giftCount){
			this.activity.donationNum+=1;
			this.countText.setText(String.valueOf(this.activity.donationNum));
		}
	}
}
