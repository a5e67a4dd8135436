/*
 * Renders each entry of a LoveitemBean list as a gift tile, choosing the tile's background and
 * which text views show from the entry's status. getView recycles rows through a GiftViewHolder
 * stored as the row's tag. It then rewrites visibility, background and text on every bind, so a
 * recycled row never keeps the look of the entry it showed before.
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.LoveitemBean;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.view.FitWidthTextView;

public class GiftAdapter extends BaseAdapter {

	private Context context;
	private LoveitemBean data;
	private GiftViewHolder holder;
	private int loveValue = 0;
	boolean giftFlag = false;

	public GiftAdapter(Context context, LoveitemBean data) {
		this.context = context;
		this.data = data;
		loveValue = Preferences.getInstance().getInt("key_love");
	}

	@Override
	public int getCount() {
		// Both data and its list must be non-null, or this throws; the count follows the list
		// directly, so changes show after notifyDataSetChanged.
		return data.getList().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new GiftViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.happnies_gitf_item, null);
			holder.loveView = (TextView) convertView.findViewById(R.id.tv_value);
			holder.giftNameView = (TextView) convertView.findViewById(R.id.tv_value2);
			holder.valueLayout = (RelativeLayout) convertView.findViewById(R.id.rv_value2);
			holder.backgroundLayout = (RelativeLayout) convertView.findViewById(R.id.rv_gif);
			holder.nameView = (FitWidthTextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (GiftViewHolder) convertView.getTag();
		}

		// There are three looks. Status 1 shows the name in the value layout and hides the love
		// count. Status 99 and every other status show the love count and name, and differ only in
		// background. Every branch sets all four visibilities, which a recycled row needs.
		if (1 == data.getList().get(position).getStatus()) {
			holder.backgroundLayout.setBackgroundResource(R.drawable.btn_gift2);
			holder.loveView.setVisibility(View.GONE);
			holder.giftNameView.setVisibility(View.VISIBLE);
			holder.nameView.setVisibility(View.GONE);
			holder.valueLayout.setVisibility(View.VISIBLE);
			holder.giftNameView.setText(data.getList().get(position).getName());
		} else if (99 == data.getList().get(position).getStatus()) {
			holder.giftNameView.setVisibility(View.GONE);
			holder.valueLayout.setVisibility(View.GONE);
			holder.loveView.setVisibility(View.VISIBLE);
			holder.nameView.setVisibility(View.VISIBLE);
			holder.backgroundLayout.setBackgroundResource(R.drawable.btn_gift3);
			giftFlag = true;
		} else {
			holder.giftNameView.setVisibility(View.GONE);
			holder.valueLayout.setVisibility(View.GONE);
			holder.loveView.setVisibility(View.VISIBLE);
			holder.nameView.setVisibility(View.VISIBLE);
			holder.backgroundLayout.setBackgroundResource(R.drawable.btn_gift);
		}
		// Both texts are set on every bind, even when one is hidden, so a later bind that shows it
		// again only has to change visibility.
		holder.loveView.setText(String.valueOf(data.getList().get(position).getLove()));
		holder.nameView.setText(data.getList().get(position).getName());
		return convertView;
	}

	private class GiftViewHolder {
		TextView loveView;
		RelativeLayout backgroundLayout;
		TextView giftNameView;
		RelativeLayout valueLayout;
		FitWidthTextView nameView;
	}

}
