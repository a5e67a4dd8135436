/*
 * Displays local photos in a grid of square thumbnails, each with a checkbox that mirrors the
 * item's check flag. A checkbox tap is passed through SelectPhotoClickListener to the
 * OnItemClickListener along with the cell position. The adapter never changes the flag itself, so
 * the shown state only changes when the items are updated and the grid is redrawn.
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.ImageBean;
import cn.com.nordevik.gongyi.util.ScreenUtil;
import cn.com.nordevik.gongyi.util.ThumbnailLoader;

import java.util.ArrayList;
import java.util.List;

public class SelectPhotoAdapter extends BaseAdapter {
	private List<ImageBean.ImageBeanItem> items;
	private Context context;
	private ViewHolder holder;
	OnItemClickListener onItemClickListener;
	private boolean selectable;
	private List<Boolean> checkedStates;

	public SelectPhotoAdapter(Context context, List<ImageBean.ImageBeanItem> items) {
		checkedStates = new ArrayList<Boolean>();
		this.selectable = false;
		this.context = context;
		this.items = items;
		// Each cell is one third of the screen width less the w_cut10 padding on each side, so three
		// cells fill a row.
		itemSize=ScreenUtil.getContentWidth(context,R.dimen.w_cut10)/3;
	}
	/**
	 * Field initializers run before the constructor body, so this 0 is replaced by the size
	 * computed in the constructor.
	 */
	private int itemSize=0;

	private class ViewHolder {
		ImageView image;
		CheckBox checkBox;
		View selectView;
	}

	/**
	 * Must be set before any checkbox is tapped, because the click listener calls it without a
	 * null check.
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	@Override
	public int getCount() {
		return items.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.select_photo_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.pic);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			holder.selectView=convertView.findViewById(R.id.select_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The placeholder is set first so a recycled cell does not show the previous photo while
		// the new thumbnail loads.
		holder.image.setImageResource(R.drawable.depic);


		holder.checkBox.setChecked(items.get(position).isCheck());
		// Width and height are both set to itemSize to keep each cell square; with a content width
		// of 300, each cell is 100.
		ViewGroup.LayoutParams layoutParams=holder.image.getLayoutParams();
		layoutParams.height=itemSize;
		layoutParams.width = itemSize;
		holder.image.setLayoutParams(layoutParams);
		String filePath = items.get(position).getPath();
		if (filePath != null) {
			ThumbnailLoader.getInstance(context).display(holder.image,filePath,R.drawable.depic,100,100);
		}

		// A new listener on every bind keeps the position current for recycled cells.
		holder.checkBox.setOnClickListener(new SelectPhotoClickListener(this,position));
		return convertView;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}
}
