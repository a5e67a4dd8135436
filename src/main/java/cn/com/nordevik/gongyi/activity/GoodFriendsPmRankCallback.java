/*
 * Shows the friends ranking on GoodFriendsPmActivity. A MyRankBean reply fills the donation and
 * rank lines as HTML-styled text and replaces the ranking list. onFinish stops the list's refresh
 * indicators.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;
import android.text.Html;

import cn.com.nordevik.gongyi.bean.MyRankBean;
import cn.com.nordevik.gongyi.http.ResponseCallback;

/**
 * 我的排名
 */
class GoodFriendsPmRankCallback extends ResponseCallback<MyRankBean>{
	private final  GoodFriendsPmActivity activity;
	GoodFriendsPmRankCallback(GoodFriendsPmActivity activity,Context context) {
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
			// Shows the package total in donationRankText and the rank in rankText.
			activity.donationRankText.setText(Html.fromHtml(String.format("共捐<font color=\"#3dc4f8\">%s个</font>幸福书包", o.getPackages())));
			activity.rankText.setText(Html.fromHtml(String.format("你排名<font color=\"#3dc4f8\">第%s位</font>", o.getRank())));
			// Clearing before addAll makes each reply replace the list, so repeated refreshes do
			// not duplicate entries.
			activity.rankItems.clear();
			activity.rankItems.addAll(o.getList());
			activity.adapter.notifyDataSetChanged();
		}
	}


}
