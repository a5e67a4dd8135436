/*
 * Fills GoodFriendsActivity's friend list from a MyRankBean reply. The current user's own entry is
 * dropped before the friend count is shown and the adapter refreshed. onFinish stops the list's
 * refresh indicators.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;
import android.text.Html;

import cn.com.nordevik.gongyi.bean.MyRankBean;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.storage.Preferences;

/**
 * 好友列表
 */
class GoodFriendsListCallback extends ResponseCallback<MyRankBean>{
	private final  GoodFriendsActivity activity;
	GoodFriendsListCallback(GoodFriendsActivity activity,Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.listView.finishAll();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onSuccess(String url, MyRankBean o) {
		if(o != null){
			activity.rankItems.clear();
			String uidStr = Preferences.getInstance().getString("uid");
			// 列表中去掉自己
			for (int i = 0; i < o.getList().size(); i++) {
				if (uidStr.equals(o.getList().get(i).getUid())) {
					o.getList().remove(i);
					// Only the first entry whose uid matches the stored uid is removed; stopping
					// right after the removal avoids working on the shifted indices.
					break;
				}
			}
			// The count is taken after the removal, so a list of 4 that includes the user shows 3.
			activity.friendCountText.setText(Html.fromHtml(String.format("共有<font color=\"#3dc4f8\">%s位</font>好友",o.getList().size())));
			activity.rankItems.addAll(o.getList());
			activity.adapter.notifyDataSetChanged();
		}
	}


}
