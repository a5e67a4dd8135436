/*
 * Reloads the current package data by calling loadData on the screen whenever the list is pulled
 * to refresh.
 */
package cn.com.nordevik.gongyi.activity;

import cn.com.nordevik.gongyi.view.RefleshListView;

class NowPackageRefreshListener implements RefleshListView.RefreshListener {
	final NowPagketActivity activity;

	NowPackageRefreshListener(NowPagketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		this.activity.loadData();
	}
}
