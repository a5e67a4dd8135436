/*
 * Pull-to-refresh listener that reloads the activity list. ActivityListCallback ends the refresh
 * state when the list request finishes.
 */
package cn.com.nordevik.gongyi.happiness;

import cn.com.nordevik.gongyi.view.RefleshListView;

class ReloadListener implements RefleshListView.RefreshListener {
    final ExerciseFragment fragment;

    ReloadListener(ExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadActivities();
    }
}
