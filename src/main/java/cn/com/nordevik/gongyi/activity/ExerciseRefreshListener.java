/*
 * Pull-to-refresh handler for ExerciseDeailAcivity's list that reloads the page through the
 * activity's loadDetail.
 */
package cn.com.nordevik.gongyi.activity;

import cn.com.nordevik.gongyi.view.RefleshListView;

class ExerciseRefreshListener implements RefleshListView.RefreshListener {

    ExerciseRefreshListener(ExerciseDeailAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadDetail();
    }

    final ExerciseDeailAcivity activity;

}
