/*
 * Passes a UserDonationBean reply to JuangKuanActivity's donation adapter, and ends the list's
 * refresh state in onFinish. A null bean leaves the adapter's data as it was.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;

import cn.com.nordevik.gongyi.bean.UserDonationBean;
import cn.com.nordevik.gongyi.http.ResponseCallback;

class JuangKuanCallback extends ResponseCallback<UserDonationBean>{
	private final  JuangKuanActivity activity;
	JuangKuanCallback(JuangKuanActivity activity,Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		activity.listView.showRefreshDone();
	}
	
	@Override
	protected void onSuccess(String url, UserDonationBean o) {
		if(o != null){
			activity.donationAdapter.setData(o);
		}
	}
	
}
