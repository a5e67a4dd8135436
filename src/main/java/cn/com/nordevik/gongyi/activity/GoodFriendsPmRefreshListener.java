/*
 * Connects a pull-to-refresh on GoodFriendsPmActivity's list to loadFriendRank, so each refresh
 * requests the friends ranking again.
 */
package cn.com.nordevik.gongyi.activity;

import cn.com.nordevik.gongyi.view.RefleshListView;

/**
 * 排行榜刷新
 */
class GoodFriendsPmRefreshListener implements RefleshListView.RefreshListener {

	private final GoodFriendsPmActivity activity;

	GoodFriendsPmRefreshListener(GoodFriendsPmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadFriendRank();
	}
}
