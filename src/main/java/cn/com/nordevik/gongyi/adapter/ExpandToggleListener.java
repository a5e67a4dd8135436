/*
 * Opening a row makes it the adapter's selected row with sub-index 0, redraws the list, checks
 * eat1, and shows the detail layout and its separator line. Closing hides both and clears the
 * eating-type group.
 */
package cn.com.nordevik.gongyi.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import cn.com.nordevik.gongyi.R;

/**
 * Expands or collapses the detail area of one food row, depending on the checkbox state after the
 * click (checked means expanded).
 */
class ExpandToggleListener implements View.OnClickListener {
	final FoodAdapter outer;
	final CheckBox checkBox;
	final int position;
	final RadioGroup eatGroup;
	final LinearLayout layout;
	final View lineView;

	ExpandToggleListener(FoodAdapter outer, CheckBox checkBox, int position, RadioGroup eatGroup, LinearLayout layout, View lineView){
		this.outer = outer;
		this.checkBox = checkBox;
		this.position = position;
		this.eatGroup = eatGroup;
		this.layout = layout;
		this.lineView = lineView;
	}

	@Override
	public void onClick(View v) {
		if(checkBox.isChecked()){
			outer.selectedPosition = position;
			outer.selectedSubIndex = 0;
			outer.notifyDataSetChanged();
			// Checking eat1 fires the group's change listener, so the tags are filtered for the
			// first eating type as soon as the row opens.
			eatGroup.check(R.id.eat1);
			layout.setVisibility(View.VISIBLE);
			lineView.findViewById(R.id.line).setVisibility(View.VISIBLE);
		}else{
			layout.setVisibility(View.GONE);
			// clearCheck makes the group report -1 to its change listener, an id that
			// EatTypeCheckedListener ignores.
			eatGroup.clearCheck();
			lineView.findViewById(R.id.line).setVisibility(View.GONE);
		}
	}
}
