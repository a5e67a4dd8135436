/*
 * Answers a pull-to-refresh on the love story list by ending the list's refresh state at once,
 * without reloading any records.
 */
package cn.com.nordevik.gongyi.activity;

import cn.com.nordevik.gongyi.view.RefleshListView;

class LoveStoryRefreshListener implements RefleshListView.RefreshListener {
	final LoveStroryAcivity activity;

	LoveStoryRefreshListener(LoveStroryAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		this.activity.listView.finishAll();
	}
}
