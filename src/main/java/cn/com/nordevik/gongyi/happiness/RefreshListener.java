/*
 * Pull-to-refresh listener that only ends the list's refresh state without loading anything.
 */
package cn.com.nordevik.gongyi.happiness;

import cn.com.nordevik.gongyi.view.RefleshListView;

class RefreshListener implements RefleshListView.RefreshListener {
    final ExerciseFragment fragment;

    RefreshListener(ExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Nothing is requested here, so finishAll ends the indicator at once.
        fragment.listView.finishAll();
    }
}
