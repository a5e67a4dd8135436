/*
 * Connects a pull-to-refresh on GongyiPmActivity's list to loadRankData, so each refresh requests
 * the ranking again.
 */
package cn.com.nordevik.gongyi.activity;

import cn.com.nordevik.gongyi.view.RefleshListView;

/**
 * 排行榜刷新
 */
class GongyiPmRefreshListener implements RefleshListView.RefreshListener {

	private final GongyiPmActivity activity;

	GongyiPmRefreshListener(GongyiPmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadRankData();
	}
}
