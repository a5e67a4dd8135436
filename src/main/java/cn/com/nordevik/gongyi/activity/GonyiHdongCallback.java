/*
 * Passes a MyActivityBean reply to GonyiHdongActivity's adapter, and ends the list's refresh state
 * in onFinish. A null bean leaves the adapter's data unchanged.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;

import cn.com.nordevik.gongyi.bean.MyActivityBean;
import cn.com.nordevik.gongyi.http.ResponseCallback;

class GonyiHdongCallback extends ResponseCallback<MyActivityBean>{
	private final  GonyiHdongActivity activity;
	
	GonyiHdongCallback(GonyiHdongActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		activity.listView.showRefreshDone();
	}
	
	@Override
	protected void onSuccess(String url, MyActivityBean o) {
		if(o != null){
			activity.adapter.setActivityData(o);
		}
	}
	
}
