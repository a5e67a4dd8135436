/*
 * Fills JuangKuanCountActivity from a MyPackeBena reply. The total goes into an HTML-styled
 * summary, the list items are replaced and the adapter is notified. onFinish stops the list's
 * refresh indicators.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;
import android.text.Html;

import cn.com.nordevik.gongyi.bean.MyPackeBena;
import cn.com.nordevik.gongyi.http.ResponseCallback;

/**
 * 我的捐赠记录
 */
class JuangKuanCountCallback extends ResponseCallback<MyPackeBena>{
	private final  JuangKuanCountActivity activity;
	JuangKuanCountCallback(JuangKuanCountActivity activity,Context context) {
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
	protected void onSuccess(String url, MyPackeBena o) {
		if(o != null){
			// For a total of 3, the line reads 共捐赠3个幸福包 with 3个 highlighted.
			activity.totalText.setText(Html.fromHtml(String.format("共捐赠<font color=\"#3dc4f8\">%s个</font>幸福包", o.getTotal())));
			activity.packageItems.clear();
			activity.packageItems.addAll(o.getList());
			activity.adapter.notifyDataSetChanged();
		}
	}


}
