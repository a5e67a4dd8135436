/*
 * Opens the plan-choice popup under the info row's heading: btn_add1 picks the food plan, btn_add2
 * picks the walking plan, and rv_fff closes the popup without a change. The group passed in is the
 * info row, which is used only to find the anchor view.
 */
package cn.com.nordevik.gongyi.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.com.nordevik.gongyi.R;

class PopupClickListener implements View.OnClickListener {
    final HappinessAdapter adapter;
    final ViewGroup group;

    PopupClickListener(HappinessAdapter adapter, ViewGroup group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        // Inflated with a null parent, because the PopupWindow supplies its own container.
        View popView = LayoutInflater.from(adapter.context).inflate(R.layout.ll_popu, null);
        // true makes the popup focusable.
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popView.findViewById(R.id.btn_add1).setOnClickListener(new FoodPlanSelectListener(this, popupWindow));
        popView.findViewById(R.id.btn_add2).setOnClickListener(new WalkPlanSelectListener(this, popupWindow));
        popView.findViewById(R.id.rv_fff).setOnClickListener(new DismissPopupListener(this, popupWindow));
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAsDropDown(group.findViewById(R.id.eat), 0, 0);
        popupWindow.update();
    }
}
