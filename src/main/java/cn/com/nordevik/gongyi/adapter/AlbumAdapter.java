/*
 * Lists photo albums, one row per title, each with the album's image count and its first image as
 * the cover. Titles and image lists are parallel: row i reads titles.get(i) and itemLists.get(i),
 * so both lists must have the same length and order. Rows are recycled through a ViewHolder kept
 * in the view tag.
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.ImageBean;
import cn.com.nordevik.gongyi.util.ImageLoader;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {

	private List<String> titles;
	private List<List<ImageBean.ImageBeanItem>> itemLists;
	private Context context;

	class ViewHolder {
		TextView titleView;
		TextView countView;
		ImageView image;
	}

	public AlbumAdapter(Context context, List<String> titles, List<List<ImageBean.ImageBeanItem>> itemList) {
		this.context = context;
		this.titles = titles;
		this.itemLists = itemList;
	}

	@Override
	public int getCount() {
		return titles.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.photo_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) convertView.findViewById(R.id.img);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.group_item_title);
			viewHolder.countView = (TextView) convertView.findViewById(R.id.group_item_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.titleView.setText(titles.get(position));
		// The count is the list size followed by 张, so an album of 12 images shows "12张".
		viewHolder.countView.setText(itemLists.get(position).size() + "张");
		// 加载相册第一个图片 
		String filepath = itemLists.get(position).get(0).getPath();
		if (filepath != null) {
			ImageLoader.getInstance(context).displayImage(viewHolder.image, filepath, R.drawable.depic);
		}
		return convertView;
	}
}
