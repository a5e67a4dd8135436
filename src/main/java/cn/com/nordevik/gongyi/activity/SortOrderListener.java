/*
 * Reverses ExerciseDeailAcivity's event list in place on every toggle, whatever the new checked
 * state, so two toggles restore the first order: [a, b, c] becomes [c, b, a] and then [a, b, c]
 * again.
 */
package cn.com.nordevik.gongyi.activity;

import android.widget.CompoundButton;

import java.util.Collections;

class SortOrderListener implements CompoundButton.OnCheckedChangeListener {

    SortOrderListener(ExerciseDeailAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (null != activity.events) {
            Collections.reverse(activity.events);
            // The adapter must be told, because the list was changed in place.
            activity.adapter.notifyDataSetChanged();
        }
    }

    final ExerciseDeailAcivity activity;

}
