/*
 * Shows one row per MyRankItemBean with its nickname, a normalized registration date and a round
 * avatar loaded over HTTP through the shared RequestManager image loader. Rows are recycled
 * through a GongyiViewHolder kept in each row's tag.
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.MyRankBean;
import cn.com.nordevik.gongyi.util.ScreenUtil;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.view.HttpImageView;

import java.util.List;

public class MineGongyiAdapter extends BaseAdapter {

	private Context context;
	private List<MyRankBean.MyRankItemBean> items;
	
	public MineGongyiAdapter(Context context,List<MyRankBean.MyRankItemBean> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// items must be non-null; it is the caller's list itself, so the caller's changes appear
		// after notifyDataSetChanged.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		GongyiViewHolder holder;
		if (convertView == null) {
			holder = new GongyiViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mine_gongyi_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name1);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_name2);
			holder.avatarView = (HttpImageView) convertView.findViewById(R.id.iv_pic);
			convertView.setTag(holder);
		}else{
			holder = (GongyiViewHolder) convertView.getTag();
		}
		holder.nameView.setText(items.get(position).getNickname());
		holder.dateView.setText(CommonUtils.normalizeDate(items.get(position).getReg_time()));
		// The radius is half a width: the value ScreenUtil.getDimension gives for w_cut45, times
		// the screen width, then truncated to int. If that value were 0.12 on a 1080-pixel screen,
		// 129.6 / 2 = 64.8 would be set as 64.
		float radius = ScreenUtil.getDimension(context, R.dimen.w_cut45) * ScreenUtil.getScreenWidth(context)/2.0F;
		holder.avatarView.setRadius((int)radius);
		holder.avatarView.setImageUrl(items.get(position).getAvatar(), RequestManager.getInstance(context).getImageLoader());
		return convertView;
	}
	
	private class GongyiViewHolder{
		TextView nameView;
		TextView dateView;
		HttpImageView avatarView;
	}

}
