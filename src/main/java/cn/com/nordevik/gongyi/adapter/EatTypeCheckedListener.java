/*
 * Maps the four eating-type radio buttons eat1 to eat4 to filter indexes 0 to 3 and asks the food
 * adapter to filter the tags in the given layout for row index.
 */
package cn.com.nordevik.gongyi.adapter;

import android.widget.LinearLayout;
import android.widget.RadioGroup;

import cn.com.nordevik.gongyi.R;

class EatTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final FoodAdapter outer;
	final LinearLayout layout;
	final int index;
	EatTypeCheckedListener(FoodAdapter outer, LinearLayout layout, int index){
		this.outer = outer;
		this.layout = layout;
		this.index = index;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id, such as the -1 a RadioGroup reports when it is cleared, matches no case
		// and leaves the tags unchanged.
		switch (checkedId) {
		case R.id.eat1:
			outer.filterTag(layout, index, 0);
			break;
		case R.id.eat2:
			outer.filterTag(layout, index, 1);
			break;
		case R.id.eat3:
			outer.filterTag(layout, index, 2);
			break;
		case R.id.eat4:
			outer.filterTag(layout, index, 3);
			break;
		}
	}
}
