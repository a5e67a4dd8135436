/*
 * Answers the list's load-more gesture by only ending the loading state, so no further page is
 * requested.
 */
package cn.com.nordevik.gongyi.happiness;

import cn.com.nordevik.gongyi.view.RefleshListView;

class ExerciseLoadMoreListener implements RefleshListView.LoadMoreListener {
    final ExerciseFragment fragment;

    ExerciseLoadMoreListener(ExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // finishAll is called right away because no request is sent to end the state later.
        fragment.listView.finishAll();
    }
}
