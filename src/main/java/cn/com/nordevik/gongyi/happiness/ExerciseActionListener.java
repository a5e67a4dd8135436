/*
 * Routes an adapter row action on one activity to the matching request in ExerciseFragment.
 */
package cn.com.nordevik.gongyi.happiness;

import cn.com.nordevik.gongyi.adapter.ActivityAdapter;

class ExerciseActionListener implements ActivityAdapter.OnActivityActionListener {
    final ExerciseFragment fragment;

    ExerciseActionListener(ExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityAction(int actionType, final String activityId) {
        // Only an actionType of exactly 1 sends the follow request; any other value, including 0,
        // sends a registration for the same activity id.
        if (1 == actionType) {
            fragment.clickActivity(activityId);
        } else {
            fragment.registerActivity(activityId);
        }
    }
}
