/*
 * Shows a timeline of events. Each row has a description, a month-day date, a dot and a vertical
 * line, plus a three-column image grid when the event has images. The line's top margin and height
 * are set per position so the timeline starts at the first dot and stops at the last. Each bind
 * that has images builds a new ImageGridAdapter from imageSize and that event's URL array.
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.ExerciseDeailBean;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.util.ScreenUtil;
import cn.com.nordevik.gongyi.view.ScrollGridView;

import java.util.List;

public class ExerciseDetailAdapter extends BaseAdapter {
	public List<ExerciseDeailBean.Events> events;
	private Context context;
	private int dividerMarginTop;

	public ExerciseDetailAdapter(Context context, List<ExerciseDeailBean.Events> events) {
		this.context = context;
		// Distance from the row top to the dot. It serves as the first row's line offset and as
		// the last row's line height.
		dividerMarginTop = context.getResources().getDimensionPixelSize(R.dimen.eat_what_list_item_dot_margin_top);
		// Width given to each image grid, computed by ScreenUtil from w_cut40; ImageGridAdapter
		// divides it into three cells.
		imageSize=ScreenUtil.getContentWidth(context, R.dimen.w_cut40);
		this.events = events;
	}
	int imageSize;
	class ViewHolder {
		TextView descView;
		TextView timeView;
		ScrollGridView gridView;
		View lineView;
		ImageView dotView;
	}

	@Override
	public int getCount() {
		return events.size();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.exercise_list_item, parent, false);
			convertView.setTag(holder);
			holder.descView = (TextView) convertView.findViewById(R.id.tv_contents);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_tile);
			holder.gridView = (ScrollGridView) convertView.findViewById(R.id.grid_pic);
			holder.lineView = convertView.findViewById(R.id.v_line);
			holder.dotView = (ImageView) convertView.findViewById(R.id.iv_cires);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The timeline line starts below the dot on the first item and ends at the dot on the last item
		FrameLayout.LayoutParams lineLayoutParams = (FrameLayout.LayoutParams) holder.lineView.getLayoutParams();
		// With a single event this first branch wins, since position 0 is tested before the last
		// position, so the line starts at the dot and runs to the bottom.
		if (position == 0) {
			lineLayoutParams.topMargin = dividerMarginTop;
			lineLayoutParams.height=FrameLayout.LayoutParams.MATCH_PARENT;
			holder.dotView.setImageResource(R.drawable.listcircle3);
		} else if (position == getCount() - 1) {
			lineLayoutParams.topMargin = 0;
			lineLayoutParams.height=dividerMarginTop;
			holder.dotView.setImageResource(R.drawable.list_circle4);
		} else {
			lineLayoutParams.topMargin = 0;
			lineLayoutParams.height= FrameLayout.LayoutParams.MATCH_PARENT;
			holder.dotView.setImageResource(R.drawable.list_circle4);
		}

		holder.descView.setText(events.get(position).getDes());
		holder.timeView.setText(CommonUtils.formatMonthDay(events.get(position).getCreate_time()));
		// Without images the grid is hidden, so a recycled row does not keep showing the previous
		// event's pictures.
		if (events.get(position).getImgs() != null && events.get(position).getImgs().length > 0) {
			holder.gridView.setNumColumns(3);
			holder.gridView.setHorizontalSpacing(8);
			holder.gridView.setVisibility(View.VISIBLE);
			ImageGridAdapter gridAdapter = new ImageGridAdapter(context ,imageSize,events.get(position).getImgs());
			holder.gridView.setAdapter(gridAdapter);
		} else {
			holder.gridView.setVisibility(View.GONE);
		}
		return convertView;
	}

}
