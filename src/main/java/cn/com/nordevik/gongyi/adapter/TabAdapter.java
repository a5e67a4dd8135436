/*
 * Binds each TopbarItemData to a tab row showing its name, a RoundProgressBar set to the item's
 * progress, and a badge that is visible only for checked items. Rows are recycled through a
 * TabViewHolder kept in the view tag.
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.TopbarItemData;
import cn.com.nordevik.gongyi.view.RoundProgressBar;

import java.util.List;

public class TabAdapter extends BaseAdapter {

	private TabViewHolder holder;
	private Context context;
	private List<TopbarItemData> tabItems;
	
	public TabAdapter(Context context,List<TopbarItemData> items) {
		this.context = context;
		tabItems = items;
	}

	@Override
	public int getCount() {
		// tabItems is the caller's list itself, so changes show after notifyDataSetChanged; a null
		// list throws here.
		return tabItems.size();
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
			holder = new TabViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.happinespage_tab_list_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_pos);
			// Kept as a plain View because only its visibility is ever changed.
			holder.badgeView = convertView.findViewById(R.id.iv_badgld);
			holder.progressView = (RoundProgressBar) convertView.findViewById(R.id.progressbar_medium);
			convertView.setTag(holder);
		}else{
			holder = (TabViewHolder) convertView.getTag();
		}
		
		holder.progressView.setProgress(tabItems.get(position).getProgress());
		holder.nameView.setText(tabItems.get(position).getName());
		
		// Both branches set visibility, so a recycled row never keeps the badge of an earlier
		// item.
		if (tabItems.get(position).isChecked()) {
			holder.badgeView.setVisibility(View.VISIBLE);
		}else{
			holder.badgeView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	private class TabViewHolder{
		RoundProgressBar progressView;
		TextView nameView;
		View badgeView;
	}

}
