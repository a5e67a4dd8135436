/*
 * Answers a load-more request on the love story list by ending the list's loading state at once,
 * without fetching any new data.
 */
package cn.com.nordevik.gongyi.activity;

import cn.com.nordevik.gongyi.view.RefleshListView;

class LoveStoryLoadMoreListener implements RefleshListView.LoadMoreListener {
	final LoveStroryAcivity activity;

	LoveStoryLoadMoreListener(LoveStroryAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		this.activity.listView.finishAll();
	}
}
