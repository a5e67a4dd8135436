/*
 * Renders a ranking list in which each MyRankItemBean becomes a row with its rank, nickname,
 * optional title, donated package count and round avatar. Rank and medal icon come only from the
 * row position, so the order of the list itself is the ranking. Rows are recycled through a
 * RankViewHolder kept in the view tag.
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.MyRankBean;
import cn.com.nordevik.gongyi.util.ScreenUtil;
import cn.com.nordevik.gongyi.util.StringUtils;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.view.HttpImageView;

import java.util.List;

public class MineRankAdapter extends BaseAdapter {

	private List<MyRankBean.MyRankItemBean> items;
	private Context context;
	
	public MineRankAdapter(Context context,List<MyRankBean.MyRankItemBean> items) {
		this.context = context;
		this.items = items;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		RankViewHolder holder;
		if (convertView == null) {
			holder = new RankViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mine_gongyipm_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name1);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_name2);
			holder.packageCountView = (TextView) convertView.findViewById(R.id.tv_name3);
			holder.rankView = (TextView) convertView.findViewById(R.id.tv_name4);
			holder.avatarView = (HttpImageView) convertView.findViewById(R.id.iv_pic);
			convertView.setTag(holder);
		}else{
			holder = (RankViewHolder) convertView.getTag();
		}
		
		// The rank shown is position + 1, so the first item shows 1.
		holder.rankView.setText(String.valueOf(position+1));
		Drawable drawble;
		// The top three positions each get their own drawable and text color, and every later
		// position shares one drawable and grey text; position 4, for example, falls through to
		// mine_mo.
		if (position == 0) {
			drawble = context.getResources().getDrawable(R.drawable.mine_gold);
			holder.rankView.setTextColor(Color.parseColor("#ffcc00"));
		}else if (1 == position) {
			drawble = context.getResources().getDrawable(R.drawable.mine_silver);
			holder.rankView.setTextColor(Color.parseColor("#ff9900"));
		}else if (2 == position) {
			drawble = context.getResources().getDrawable(R.drawable.mine_copper);
			holder.rankView.setTextColor(Color.parseColor("#ff6600"));
		}else {
			drawble = context.getResources().getDrawable(R.drawable.mine_mo);
			holder.rankView.setTextColor(Color.parseColor("#666666"));
		}
		// A drawable needs bounds before setCompoundDrawables will draw it, so its minimum size is
		// used. It goes on the right of the rank text.
		if (null != drawble) {
			drawble.setBounds(0, 0, drawble.getMinimumWidth(), drawble.getMinimumHeight());
			holder.rankView.setCompoundDrawables(null, null, drawble, null);
		}
		
		holder.nameView.setText(items.get(position).getNickname());
		// Html.fromHtml renders the font tag, so only the count and its suffix take the highlight
		// color; %s accepts whatever getPackages returns.
		holder.packageCountView.setText(Html.fromHtml(String.format("已捐幸福包<font color=\"#3DC3F7\">%s个</font>", items.get(position).getPackages())));
		
		float radius = ScreenUtil.getDimension(context, R.dimen.w_cut45) * ScreenUtil.getScreenWidth(context)/2.0F;
		holder.avatarView.setRadius((int)radius);
		holder.avatarView.setImageUrl(items.get(position).getAvatar(), RequestManager.getInstance(context).getImageLoader());
		
		// The title is wrapped in parentheses when not blank. Otherwise it is cleared, which is
		// needed because a recycled row would keep its last title.
		if(!StringUtils.isBlank(items.get(position).getTitle())){
			holder.titleView.setText(String.format("(%s)",items.get(position).getTitle()));
		}else{
			holder.titleView.setText("");
		}

		return convertView;
	}
	
	private class RankViewHolder{
		TextView nameView;
		TextView	titleView;
		TextView	rankView;
		TextView	packageCountView;
		HttpImageView avatarView;
	}

}
