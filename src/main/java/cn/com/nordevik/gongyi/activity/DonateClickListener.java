/*
 * Starts a donation from the popup: it closes the popup and rejects a count below one with a
 * toast. Otherwise it shows a loading dialog and asks the activity to submit.
 */
package cn.com.nordevik.gongyi.activity;

import android.view.View;
import android.widget.PopupWindow;

import cn.com.nordevik.gongyi.util.ToastUtils;
import cn.com.nordevik.gongyi.view.LoadingDialog;

class DonateClickListener implements View.OnClickListener {
	final LoveDeailAcivity activity;
	final PopupWindow popupWindow;

	DonateClickListener(LoveDeailAcivity activity, PopupWindow w) {
		this.activity = activity;
		this.popupWindow = w;
	}

	@Override
	public void onClick(View view) {
		if(this.popupWindow!=null&&this.popupWindow.isShowing()){
			this.popupWindow.dismiss();
		}
		if(this.activity.donationNum<1)
			ToastUtils.show("捐献幸福包个数必须要大于0");
		else{
			// The dialog is made once and kept in the activity, so DonateCallback can dismiss it
			// when the request ends.
			if (this.activity.progressDialog == null) {
				this.activity.progressDialog = new LoadingDialog(this.activity);
			}
			this.activity.progressDialog.show();
			this.activity.progressDialog.setMessage("捐赠中....");
			this.activity.submitDonation();
		}
	}
}
