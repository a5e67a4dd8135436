/*
 * Load-more handler for ExerciseDeailAcivity's list that loads nothing and only calls finishAll on
 * the list, so reaching the end brings in no further items.
 */
package cn.com.nordevik.gongyi.activity;

import cn.com.nordevik.gongyi.view.RefleshListView;

class ExerciseLoadMoreListener implements RefleshListView.LoadMoreListener {

    ExerciseLoadMoreListener(ExerciseDeailAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.listView.finishAll();
    }

    final ExerciseDeailAcivity activity;

}
