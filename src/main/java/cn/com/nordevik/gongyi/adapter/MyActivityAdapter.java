/*
 * Always presents three rows in fixed order: the begin, execute and end lists of one
 * MyActivityBean. Each row is a section view inflated on every getView call, holding a title and
 * one child per activity with name, start date and round banner. A section whose list is missing
 * or empty becomes a placeholder view. setActivityData swaps the bean and triggers a rebuild, and
 * each child gets a click listener that opens the activity's detail screen.
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.MyActivityBean;
import cn.com.nordevik.gongyi.util.ScreenUtil;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.view.HttpImageView;

public class MyActivityAdapter extends BaseAdapter {
	/**
	 * Package-visible because the three click listeners read it to start the detail activity.
	 */
	Context context;
	private LayoutInflater inflater;
	/**
	 * Null until setActivityData is called; every section builder treats null as empty.
	 */
	private MyActivityBean activityData;

	public MyActivityAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setActivityData(MyActivityBean data) {
		activityData = data;
		// Replacing the bean alone would not redraw; notifyDataSetChanged makes the list call
		// getView again for all three sections.
		notifyDataSetChanged();
	}

	// 3个section
	@Override
	public int getCount() {
		// Fixed at three even with no data, so the list always asks for positions 0 to 2, and
		// empty sections come back as placeholder views.
		return 3;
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
		View view = null;
		// Position picks the section: 0 is begin, 1 is execute and 2 is end. Any other position
		// yields null, which the fixed count keeps from happening.
		switch (position) {
		case 0:
			view = buildBeginSection(position, convertView, parent);
			break;
		case 1:
			view = buildExecuteSection(position, convertView, parent);
			break;
		case 2:
			view = buildEndSection(position, convertView, parent);
			break;
		default:
			break;
		}
		return view;
	}

	/** 已结束的活动 */
	private View buildEndSection(int position, View convertView, ViewGroup parent) {
		View view = null;
		// The checks short-circuit left to right, so getEnd is only called once activityData is
		// known to be non-null.
		if (null == activityData || null == activityData.getEnd() || activityData.getEnd().size() == 0) {
			view = createEmptyView();
		} else {
			// Inflated against parent with attachToRoot false, so the list's layout params apply
			// while the list attaches the view itself; convertView is not consulted, so each call
			// builds a new section.
			view = inflater.inflate(R.layout.gongyihdong_list, parent, false);
			TextView titleView = (TextView) view.findViewById(R.id.tv_pm);
			LinearLayout contentView = (LinearLayout) view.findViewById(R.id.ll_body);
			titleView.setText("已结束");
			titleView.setTextColor(Color.parseColor("#999999"));
			// One child row per end item is added to ll_body in list order, and all three child
			// texts use the same grey as the title.
			for (int i = 0; i < activityData.getEnd().size(); i++) {
				View child = inflater.inflate(R.layout.gongyihdong_item_item, contentView, false);

				HttpImageView iv_pic = (HttpImageView) child.findViewById(R.id.iv_pic);
				TextView tv_name = (TextView) child.findViewById(R.id.tv_name);
				TextView tv_time = (TextView) child.findViewById(R.id.tv_time);
				TextView tv_ohter = (TextView) child.findViewById(R.id.tv_ohter);
				tv_name.setTextColor(Color.parseColor("#999999"));
				tv_time.setTextColor(Color.parseColor("#999999"));
				tv_ohter.setTextColor(Color.parseColor("#999999"));
				
				// The start time goes through CommonUtils.normalizeDate and is placed after the
				// fixed prefix.
				tv_time.setText(String.format("开始于%s", CommonUtils.normalizeDate(activityData.getEnd().get(i).getStart_time())));
				tv_name.setText(activityData.getEnd().get(i).getName());

				// Same radius rule as the other sections: the w_cut45 dimension times the screen
				// width, halved and truncated to int.
				float radius = ScreenUtil.getDimension(context, R.dimen.w_cut45)* ScreenUtil.getScreenWidth(context) / 2.0F;
				iv_pic.setRadius((int) radius);
				iv_pic.setImageUrl(activityData.getEnd().get(i).getBanner(), RequestManager.getInstance(context).getImageLoader());
				
				MyActivityBean.MyActivityitemBean bean = activityData.getEnd().get(i);
				// Each listener holds its own item, so clicking the third child opens the third
				// item's activity id.
				child.setOnClickListener(new EndActivityClickListener(this,bean));
				contentView.addView(child);
			}
		}
		return view;
	}

	/** 进行中的活动 */
	private View buildExecuteSection(int position, View convertView,
			ViewGroup parent) {
		View view = null;
		// Same null and empty checks as the end section, applied to the execute list.
		if (null == activityData || null == activityData.getExecute()
				|| activityData.getExecute().size() == 0) {
			view = createEmptyView();
		} else {
			view = inflater.inflate(R.layout.gongyihdong_list, parent, false);
			TextView titleView = (TextView) view.findViewById(R.id.tv_pm);
			LinearLayout contentView = (LinearLayout) view
					.findViewById(R.id.ll_body);
			titleView.setText("进行中");
			titleView.setTextColor(Color.parseColor("#666666"));
			// Same child layout as the other sections; only the list and the color differ.
			for (int i = 0; i < activityData.getExecute().size(); i++) {
				View child = inflater.inflate(R.layout.gongyihdong_item_item,
						contentView, false);

				HttpImageView iv_pic = (HttpImageView) child.findViewById(R.id.iv_pic);
				TextView tv_name = (TextView) child.findViewById(R.id.tv_name);
				TextView tv_time = (TextView) child.findViewById(R.id.tv_time);
				TextView tv_ohter = (TextView) child.findViewById(R.id.tv_ohter);
				tv_name.setTextColor(Color.parseColor("#666666"));
				tv_time.setTextColor(Color.parseColor("#666666"));
				tv_ohter.setTextColor(Color.parseColor("#666666"));
				
				tv_time.setText(String.format("开始于%s", CommonUtils.normalizeDate(activityData.getExecute().get(i).getStart_time())));
				tv_name.setText(activityData.getExecute().get(i).getName());
				
				float radius = ScreenUtil.getDimension(context, R.dimen.w_cut45)
								* ScreenUtil.getScreenWidth(context) / 2.0F;
				iv_pic.setRadius((int) radius);
				iv_pic.setImageUrl(activityData.getExecute().get(i).getBanner(), RequestManager.getInstance(context).getImageLoader());
				
				MyActivityBean.MyActivityitemBean bean = activityData.getExecute().get(i);
				child.setOnClickListener(new ExecuteActivityClickListener(this,bean));
				contentView.addView(child);
			}
		}
		return view;
	}

	/** 正在报名的活动 */
	private View buildBeginSection(final int position, View convertView,
			ViewGroup parent) {
		View view = null;
		// Same null and empty checks, applied to the begin list.
		if (null == activityData || null == activityData.getBegin()
				|| activityData.getBegin().size() == 0) {
			view = createEmptyView();
		} else {
			view = inflater.inflate(R.layout.gongyihdong_list, parent, false);
			TextView titleView = (TextView) view.findViewById(R.id.tv_pm);
			LinearLayout contentView = (LinearLayout) view
					.findViewById(R.id.ll_body);
			titleView.setText("正在报名");
			// The title and all three child texts share one color, which sets this section apart
			// from the other two.
			titleView.setTextColor(Color.parseColor("#3dc4f8"));
			for (int i = 0; i < activityData.getBegin().size(); i++) {
				View child = inflater.inflate(R.layout.gongyihdong_item_item,
						contentView, false);

				HttpImageView iv_pic = (HttpImageView) child.findViewById(R.id.iv_pic);
				TextView tv_name = (TextView) child.findViewById(R.id.tv_name);
				TextView tv_time = (TextView) child.findViewById(R.id.tv_time);
				TextView tv_ohter = (TextView) child.findViewById(R.id.tv_ohter);
				tv_name.setTextColor(Color.parseColor("#3dc4f8"));
				tv_time.setTextColor(Color.parseColor("#3dc4f8"));
				tv_ohter.setTextColor(Color.parseColor("#3dc4f8"));
				
				tv_time.setText(String.format("开始于%s", CommonUtils.normalizeDate(activityData.getBegin().get(i).getStart_time())));
				tv_name.setText(activityData.getBegin().get(i).getName());
				float radius = ScreenUtil.getDimension(context,R.dimen.w_cut45)
								* ScreenUtil.getScreenWidth(context) / 2.0F;
				iv_pic.setRadius((int) radius);
				iv_pic.setImageUrl(activityData.getBegin().get(i).getBanner(), RequestManager.getInstance(context).getImageLoader());
				
				MyActivityBean.MyActivityitemBean bean = activityData.getBegin().get(i);
				// BeginActivityClickListener, like the other two listeners, opens the detail
				// screen by activity id.
				child.setOnClickListener(new BeginActivityClickListener(this,bean));
				contentView.addView(child);
			}
		}
		return view;
	}

	private View createEmptyView() {
		View view = new View(context);
		// AbsListView.LayoutParams are used because this view is handed straight back to the list
		// as a row.
		view.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		return view;
	}
	

}
