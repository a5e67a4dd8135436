/*
 * Fills the current package screen from a server reply: it shows the total count as styled text
 * and replaces the package list with the reply's items.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Context;
import android.text.Html;

import cn.com.nordevik.gongyi.bean.MyPackeBena;
import cn.com.nordevik.gongyi.http.ResponseCallback;

class NowPackageCallback extends ResponseCallback<MyPackeBena> {
	final NowPagketActivity activity;

	NowPackageCallback(NowPagketActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		this.activity.listView.finishAll();
	}

	@Override
	protected void onSuccess(String url, MyPackeBena myPackeBena) {
		if (myPackeBena != null) {
			// Html.fromHtml renders the font tag, so for a total of 5 the part "5个" shows in the
			// highlight color.
			this.activity.totalText.setText(Html.fromHtml(String.format(
					"共有<font color=\"#3dc4f8\">%s个</font>幸福包",
					myPackeBena.getTotal())));

			this.activity.packetItems.clear();
			this.activity.packetItems.addAll(myPackeBena.getList());
			this.activity.adapter.notifyDataSetChanged();
		}
	}
}
