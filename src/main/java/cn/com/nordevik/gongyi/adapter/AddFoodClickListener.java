/*
 * Marks this row and sub-index as selected in the adapter, then records the food using the row
 * position plus one as the meal key, so position 0 becomes "1". A false result from recordEat
 * shows a success toast and refreshes the list; a true result only shows a toast that the food was
 * already added.
 */
package cn.com.nordevik.gongyi.adapter;

import android.view.View;

import cn.com.nordevik.gongyi.bean.FoodBean;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.util.ToastUtils;

class AddFoodClickListener implements View.OnClickListener {
	final FoodAdapter outer;
	final int position;
	final int subIndex;
	final FoodBean.FoodBeanList food;
	AddFoodClickListener(FoodAdapter outer, int position, int subIndex, FoodBean.FoodBeanList food){
		this.outer = outer;
		this.position = position;
		this.subIndex = subIndex;
		this.food = food;
	}
	@Override
	public void onClick(View v) {
		outer.selectedPosition = position;
		outer.selectedSubIndex = subIndex;
		boolean alreadyAdded = UserDataManager.getInstance(outer.context).recordEat(String.valueOf(position + 1), food.getFood_id());
		if (!alreadyAdded) {
			ToastUtils.showToast("添加成功");
			outer.notifyDataSetChanged();
		} else {
			ToastUtils.showToast("已经添加了");
		}
	}
}
