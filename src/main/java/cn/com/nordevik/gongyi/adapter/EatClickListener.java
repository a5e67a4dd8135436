/*
 * Click handler for the info row's add button, given the plan mode when the row was built: food
 * mode opens EatActivity, and walking mode asks the adapter to save a BMI-based step plan.
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.nordevik.gongyi.activity.EatActivity;
import cn.com.nordevik.gongyi.storage.Preferences;

class EatClickListener implements View.OnClickListener {
    final HappinessAdapter adapter;
    final int type;

    EatClickListener(HappinessAdapter adapter, int type) {
        this.adapter = adapter;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        if (1 == type) {
            adapter.context.startActivity(new Intent(adapter.context, EatActivity.class));
        } else {
            // The local type shadows the field and holds the body type that saveStepPlan maps to a
            // step goal.
            int type = Preferences.getInstance().getInt("key_type");
            adapter.saveStepPlan(type);
        }
    }
}
