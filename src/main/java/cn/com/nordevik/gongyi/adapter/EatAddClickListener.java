/*
 * Click handler for the info row's eat button, given the plan mode at build time: mode 1 (food)
 * opens EatActivity, and any other mode builds a walking plan.
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.nordevik.gongyi.activity.EatActivity;
import cn.com.nordevik.gongyi.storage.Preferences;

class EatAddClickListener implements View.OnClickListener {
    final HappinessAdapter adapter;
    final int type;

    EatAddClickListener(HappinessAdapter adapter, int type) {
        this.adapter = adapter;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        if (1 == type) {
            adapter.context.startActivity(new Intent(adapter.context, EatActivity.class));
        } else {
            // The body type 1–4 is read fresh from key_type, which buildInfoView writes from the
            // BMI on each build.
            int type = Preferences.getInstance().getInt("key_type");
            this.adapter.saveStepPlan(type);
        }
    }
}
