/*
 * Reacts to changes in the total calories of the chosen food. It stores the total in the eating
 * screen and switches the total, tip and unit texts and the submit button between a highlight look
 * and a gray look. It then writes the total followed by a unit and dismisses any loading dialog
 * the screen is showing.
 */
package cn.com.nordevik.gongyi.activity;

import android.graphics.Color;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.adapter.FoodAdapter;

/**
 * 食物选择数量变化监听器
 */
class EatCountChangeListener implements FoodAdapter.OnCalorieChangeListener {
    final EatActivity activity;

    EatCountChangeListener(EatActivity activity) {
        this.activity = activity;
    }

    /**
     * 所选食物的总热量变化
     */
    @Override
    public void onCalorieChange(int count) {
        this.activity.calorieTotal = count;
        if (this.activity.loadingDialog != null
                && this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
        // Only a positive total gets the blue button background; zero or less gets the unselected
        // one, so a count of 0 shows gray text.
        if (count > 0) {
            this.activity.totalText.setTextColor(Color.parseColor("#3dc4f8"));
            this.activity.tipText.setTextColor(Color.parseColor("#3dc4f8"));
            this.activity.unitsText.setTextColor(Color
                    .parseColor("#3dc4f8"));
            this.activity.findViewById(R.id.btn_sumit).setBackgroundResource(
                    R.drawable.bg_btn_blue);
        } else {
            this.activity.totalText.setTextColor(Color.parseColor("#666666"));
            this.activity.tipText.setTextColor(Color.parseColor("#666666"));
            this.activity.unitsText.setTextColor(Color
                    .parseColor("#666666"));
            this.activity.findViewById(R.id.btn_sumit).setBackgroundResource(
                    R.drawable.btn_unselect);
        }
        // For a count of 350 the text becomes "350大卡".
        this.activity.totalText.setText(""
                + String.format("%s大卡", count));
        if (this.activity.loadingDialog != null
                && this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
    }
}
