package cn.com.nordevik.gongyi.happiness;

import cn.com.nordevik.gongyi.view.RefleshListView;

class LoadMoreListener2 implements RefleshListView.LoadMoreListener {
    final ExerciseFragment fragment;

    LoadMoreListener2(ExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.listView.finishAll();
    }
}
