/*
 * Connects a pull-to-refresh on JuangKuanCountActivity's list to loadPackages, so each refresh
 * requests the donation records again.
 */
package cn.com.nordevik.gongyi.activity;

import cn.com.nordevik.gongyi.view.RefleshListView;

/**
 * 捐赠记录刷新
 */
class JuangKuanCountRefreshListener implements RefleshListView.RefreshListener {

	private final JuangKuanCountActivity activity;

	JuangKuanCountRefreshListener(JuangKuanCountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadPackages();
	}
}
