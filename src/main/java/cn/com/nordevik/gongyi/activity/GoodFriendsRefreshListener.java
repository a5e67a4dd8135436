/*
 * Connects a pull-to-refresh on GoodFriendsActivity's list to loadFriends, so each refresh
 * requests the friend list again.
 */
package cn.com.nordevik.gongyi.activity;

import cn.com.nordevik.gongyi.view.RefleshListView;

/**
 * 好友列表刷新
 */
class GoodFriendsRefreshListener implements RefleshListView.RefreshListener {

	private final GoodFriendsActivity activity;

	GoodFriendsRefreshListener(GoodFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadFriends();
	}
}
