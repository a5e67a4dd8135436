/*
 * Stores a GetdonationBean reply on LoveDeailAcivity as its donation, takes my_package_num as
 * giftCount, and hands the bean to the adapter. onFinish ends the list's refresh state.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;

import cn.com.nordevik.gongyi.bean.GetdonationBean;
import cn.com.nordevik.gongyi.http.ResponseCallback;

class LoveDetailCallback extends ResponseCallback<GetdonationBean>{
	private final  LoveDeailAcivity activity;
	LoveDetailCallback(LoveDeailAcivity acivity,Context context) {
		super(context);
		this.activity = acivity;
	}
	@Override
	public void onFinish() {
		super.onFinish();
		activity.listView.showRefreshDone();
	}
	@Override
	protected void onSuccess(String url, GetdonationBean o) {
		if(o != null){
			activity.donation = o;
			activity.giftCount = o.getMy_package_num();
			activity.adapter.setDonationBean(o);
		}
	}
	
}
