/*
 * Binds a list of activity items to rows that show a banner image, a date range, a title, a
 * summary, and follow and sign-up counts. On every bind, the follow and sign-up areas of a row get
 * new click listeners. After a confirmation dialog, these report an action and the row's activity
 * id to the OnActivityActionListener given at construction. The list is read on every bind, so
 * changes to it appear after notifyDataSetChanged.
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.ActivityBean;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.util.ScreenUtil;
import cn.com.nordevik.gongyi.view.HttpImageView;

import java.util.List;

public class ActivityAdapter extends BaseAdapter {

	/**
	 * Called from a dialog's confirm callback with the action the dialog reports and the activity
	 * id of the tapped row.
	 */
	public interface OnActivityActionListener {
		public void onActivityAction(int action, String id);
	}

	/**
	 * May be null; the confirm listeners then skip the callback.
	 */
	OnActivityActionListener listener;
	Context context;
	List<ActivityBean.ActivityitemBean> activities;
	int imageWidth;

	class ViewHolder {
		TextView timeView;
		TextView titleView;
		TextView contentView;
		HttpImageView imageView;
		TextView followCountView;
		TextView signupCountView;
	}

	public ActivityAdapter(Context context, List<ActivityBean.ActivityitemBean> activities, OnActivityActionListener listener) {
		this.context = context;
		// Banners span the screen width less the w_cut10 padding on each side.
		imageWidth = ScreenUtil.getContentWidth(context, R.dimen.w_cut10);
		this.activities = activities;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return activities.size();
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
		// A row is inflated only when no recycled view is offered. Its views are looked up once
		// and kept in a ViewHolder stored as the tag, which the else branch reads back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_exercise_item, parent, false);
			convertView.setTag(viewHolder);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.tv_contents);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.followCountView = (TextView) convertView.findViewById(R.id.tv_1);
			viewHolder.signupCountView = (TextView) convertView.findViewById(R.id.tv_2);
			viewHolder.imageView = (HttpImageView) convertView.findViewById(R.id.iv_pic);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.imageView.setCornerRadius(10);
		viewHolder.imageView.setErrorImageResId(R.drawable.error_pic);
		viewHolder.imageView.setScaledImageUrl(activities.get(position).getBanner(), RequestManager.getInstance(context)
				.getImageLoader(), imageWidth);

		// Every '-' in the start and end strings becomes '/', then the two are joined with '-', so
		// "Y-M-D" and "Y-M-D" show as "Y/M/D-Y/M/D".
		viewHolder.timeView.setText(activities.get(position).getStart_time().replace("-", "/") + "-"
				+ activities.get(position).getEnd_time().replace("-", "/"));

		viewHolder.titleView.setText(activities.get(position).getName());
		viewHolder.contentView.setText(activities.get(position).getSummary());
		// The counts are inserted with %s, so whatever the bean returns is shown as text; a click
		// count of 12 shows as "关注:12人".
		viewHolder.followCountView.setText(String.format("关注:%s人", activities.get(position).getClicks()));
		viewHolder.signupCountView.setText(String.format("报名:%s人", activities.get(position).getUsercount()));

		// New listeners are attached on every bind so that a recycled row reports its current
		// position rather than the one it was created for.
		convertView.findViewById(R.id.rv_1).setOnClickListener(new ActivityFollowClickListener(this,position));
		convertView.findViewById(R.id.rv_2).setOnClickListener(new ActivitySignupClickListener(this,position));
		return convertView;
	}
}
