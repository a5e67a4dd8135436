/*
 * Caches a food-list reply for FristActivity. A non-null FoodListBean is serialized to JSON with
 * Gson and saved under key_eat in the preference store opened with the application context.
 * onFinish does nothing.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;

import com.google.gson.Gson;

import cn.com.nordevik.gongyi.app.MyApp;
import cn.com.nordevik.gongyi.bean.FoodListBean;
import cn.com.nordevik.gongyi.http.Result;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.util.PrefsUtil;

class FoodListCallback extends ResponseCallback<FoodListBean> {
	private final FristActivity activity;

	FoodListCallback(FristActivity acivity,Context context) {
		super(context);
		this.activity = acivity;
	}
	@Override
	public void onFinish() {
	}
	@Override
	protected void onSuccess(String url, FoodListBean o) {
		if(o != null){
			Gson gson =new Gson();
			// The stored value is the whole bean as JSON text, so a reader must parse it back into
			// a FoodListBean.
			PrefsUtil.getInstance(MyApp.getAppContext(), "cn.com.nordevik.gongyi").put("key_eat", gson.toJson(o));
		}
	}
	
	@Override
	protected void onError(String url, Result.ErrorMsg msg) {
		super.onError(url, msg);
	}
}
