/*
 * Receives the reply to an UpdateBean request for ADDHeightActivity. onFinish and onSuccess do
 * nothing, so a reply changes no screen state, and onError passes straight to the base class's
 * handling.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;

import cn.com.nordevik.gongyi.bean.UpdateBean;
import cn.com.nordevik.gongyi.http.Result;
import cn.com.nordevik.gongyi.http.ResponseCallback;

class AddHeightUpdateCallback extends ResponseCallback<UpdateBean> {
	final ADDHeightActivity activity;

	AddHeightUpdateCallback(ADDHeightActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
	}

	@Override
	protected void onSuccess(String url, UpdateBean o) {
	}

	@Override
	protected void onError(String url, Result.ErrorMsg msg) {
		super.onError(url, msg);
	}
}
