/*
 * Shows the user's donation ranking on GongyiPmActivity. A MyRankBean reply fills two HTML-styled
 * summary lines and replaces the ranking list. onFinish stops the list's refresh indicators.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;
import android.text.Html;

import cn.com.nordevik.gongyi.bean.MyRankBean;
import cn.com.nordevik.gongyi.http.ResponseCallback;

/**
 * 我的排名
 */
class GongyiPmRankCallback extends ResponseCallback<MyRankBean>{
	private final  GongyiPmActivity activity;
	GongyiPmRankCallback(GongyiPmActivity activity, Context context) {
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
			// Html.fromHtml renders the font tag, so a package count of 5 reads 共捐5个幸福书包 with 5个
			// in the highlight colour.
			activity.donationRankText.setText(Html.fromHtml(String.format("共捐<font color=\"#3dc4f8\">%s个</font>幸福书包", o.getPackages())));
			activity.rankText.setText(Html.fromHtml(String.format("你排名<font color=\"#3dc4f8\">第%s位</font>", o.getRank())));
			activity.rankItems.clear();
			activity.rankItems.addAll(o.getList());
			activity.adapter.notifyDataSetChanged();
		}
	}


}
