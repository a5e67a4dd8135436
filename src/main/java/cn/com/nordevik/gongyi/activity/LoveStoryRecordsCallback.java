/*
 * Replaces the love story list with the records from a server reply and redraws it; a null reply
 * or a null record list leaves the list as it was.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;

import cn.com.nordevik.gongyi.bean.RecordsBean;
import cn.com.nordevik.gongyi.http.ResponseCallback;

class LoveStoryRecordsCallback extends ResponseCallback<RecordsBean> {
	final LoveStroryAcivity activity;

	LoveStoryRecordsCallback(LoveStroryAcivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// The list's refresh and load-more states end once the request is over.
		this.activity.listView.finishAll();
	}

	@Override
	protected void onSuccess(String url, RecordsBean recordsBean) {
		if (recordsBean != null && recordsBean.getRecords() != null) {
			this.activity.loveRecords.clear();
			this.activity.loveRecords.addAll(recordsBean.getRecords());
			this.activity.adapter.notifyDataSetChanged();
		}
	}

}
