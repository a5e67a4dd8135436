/*
 * Opens the detail screen for a tapped activity row and asks for a result, so ExerciseFragment can
 * reload the list when that screen returns.
 */
package cn.com.nordevik.gongyi.happiness;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.nordevik.gongyi.activity.ExerciseDeailAcivity;
import cn.com.nordevik.gongyi.bean.ActivityBean;

class ExerciseItemClickListener implements AdapterView.OnItemClickListener {
    final ExerciseFragment fragment;

    ExerciseItemClickListener(ExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is offset by one for the list header
        ActivityBean.ActivityitemBean item = fragment.activities.get(position - 1);
        // For example, tapping position 1 reads index 0 and opens the first activity. Request code
        // 18 is the value ExerciseFragment.onActivityResult checks before reloading.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ExerciseDeailAcivity.class).putExtra("key_activityId", item.getActivity_id()),
                18);
    }
}
