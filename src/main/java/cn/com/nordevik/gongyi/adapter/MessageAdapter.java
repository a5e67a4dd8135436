/*
 * Shows system messages in a list. Each row has the message text, the sender's nickname as its
 * title and a normalized date. Rows are recycled through a ViewHolder kept in the view tag. The
 * message list is read on every bind, so changes to it appear after notifyDataSetChanged.
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.SysytemBean;
import cn.com.nordevik.gongyi.util.CommonUtils;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private List<SysytemBean> messages;
	private Context context;

	class ViewHolder {
		TextView titleView;
		TextView contentView;
		TextView timeView;
	}

	public MessageAdapter(Context context, List<SysytemBean> messages) {
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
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
		ViewHolder viewHolder;
		// Views are looked up once, when a row is inflated; recycled rows reuse the holder stored
		// in their tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.meeage_list_item, parent, false);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.tv_contents);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_tile);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.contentView.setText(messages.get(position).getMsg());
		// The title is the nickname of the message's user, not a field of the message itself.
		viewHolder.titleView.setText(messages.get(position).getUser().getNickname());
		viewHolder.timeView.setText(CommonUtils.normalizeDate(messages.get(position).getDate()));
		return convertView;
	}

}
