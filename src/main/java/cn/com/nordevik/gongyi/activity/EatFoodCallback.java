/*
 * Fills the eating screen's food list from a server reply. The old items are replaced by the
 * reply's foods, the adapter is told to redraw, and the reply is kept as foodList.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;
import android.util.Log;

import cn.com.nordevik.gongyi.bean.FoodListBean;
import cn.com.nordevik.gongyi.http.Result;
import cn.com.nordevik.gongyi.http.ResponseCallback;

class EatFoodCallback extends ResponseCallback<FoodListBean> {
	final EatActivity activity;

	EatFoodCallback(EatActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		// Ends the list's refresh state once the request is over.
		this.activity.listView.stopRefresh();
	}

	@Override
	protected void onSuccess(String url, FoodListBean foodListBean) {
		if (foodListBean != null) {
			this.activity.foods.clear();
			this.activity.foods.addAll(foodListBean.getFood());
			this.activity.foodAdapter.notifyDataSetChanged();
			this.activity.foodList = foodListBean;
		}
		Log.i("myLog", "OK");
	}

	@Override
	protected void onError(String url, Result.ErrorMsg errorMsg) {
		super.onError(url, errorMsg);
	}
}
