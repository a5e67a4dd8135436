/*
 * Shows a user's donations as exactly three list rows: beginning, executing and ended. Each row is
 * a header followed by one child view per project in that group. setData swaps in the whole data
 * object and triggers a rebuild. Until data arrives, or whenever a group is null, that row is an
 * empty placeholder view. Each child row gets a click listener holding this adapter and the item,
 * and that listener opens the detail screen with a tag of 0, 1 or 2 for its group.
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
import cn.com.nordevik.gongyi.bean.UserDonationBean;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.util.ScreenUtil;
import cn.com.nordevik.gongyi.view.HttpImageView;

public class UserDonationAdapter extends BaseAdapter {

    Context context;
    /**
     * Null until setData is first called. Every builder checks it before reading a group.
     */
    UserDonationBean data;
    private LayoutInflater inflater;

    public UserDonationAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(UserDonationBean data) {
        this.data = data;
        // Makes the list call getView again, so all three rows are rebuilt from the new data.
        notifyDataSetChanged();
    }

    // Three sections: donating, executing, ended
    @Override
    public int getCount() {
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
        // The position alone picks the group, whatever the data contains. Rows 0 to 2 map to the
        // beginning, executing and ended builders.
        switch (position) {
            case 0:
                view = buildBeginView(position, convertView, parent);
                break;
            case 1:
                view = buildExecutingView(position, convertView, parent);
                break;
            case 2:
                view = buildEndedView(position, convertView, parent);
                break;
        }
        return view;
    }

    private View buildEndedView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // An empty but non-null group still inflates the header, with no child rows under it.
        if (data != null && data.getEnd() != null) {
            // Builds a new section on every call. convertView is not used, so child rows are never
            // added twice to a recycled container.
            view = inflater.inflate(R.layout.gongyihdong_list, parent, false);
            TextView typeView = (TextView) view.findViewById(R.id.tv_pm);
            LinearLayout contentView = (LinearLayout) view.findViewById(R.id.ll_body);
            typeView.setText("已结束项目");
            // The ended section uses the gray #999999 for its header and rows, unlike the
            // executing (#666666) and beginning (#3dc4f8) colors.
            typeView.setTextColor(Color.parseColor("#999999"));
            // Radius is the w_cut45 dimension multiplied by the screen width and halved. It is
            // computed once per section and applied to every banner.
            float radius = ScreenUtil.getDimension(context, R.dimen.w_cut45) * ScreenUtil.getScreenWidth(context) / 2.0F;
            for (int i = 0; i < data.getEnd().size(); i++) {
                // Inflating with contentView as parent but attach set to false gives the child
                // that container's layout params. The child is then added explicitly at the end of
                // each iteration.
                View itemView = inflater.inflate(R.layout.gongyihdong_item_item, contentView, false);
                HttpImageView imageView = (HttpImageView) itemView.findViewById(R.id.iv_pic);
                TextView nameView = (TextView) itemView.findViewById(R.id.tv_name);
                TextView countView = (TextView) itemView.findViewById(R.id.tv_time);
                nameView.setTextColor(Color.parseColor("#999999"));
                countView.setTextColor(Color.parseColor("#999999"));
                // The progress label ends with the item's percent followed by "%". For example,
                // percent 40 ends in "40%".
                countView.setText(String.format("项目进度%s", data.getEnd().get(i).getPercent()) + "%");
                nameView.setText(data.getEnd().get(i).getName());
                itemView.findViewById(R.id.tv_ohter).setVisibility(View.GONE);
                imageView.setCornerRadius((int) radius);
                imageView.loadImage(this.data.getEnd().get(i).getBanner(), RequestManager.getInstance(context).getImageLoader());
                UserDonationBean.UserDonationItemBean item = this.data.getEnd().get(i);
                // Tag 2 sent by this listener marks the ended group on the detail screen.
                itemView.setOnClickListener(new EndedItemClickListener(this, item));
                contentView.addView(itemView);
            }
        } else {
            view = buildEmptyView();
        }
        return view;
    }


    private View buildExecutingView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Skips the section and shows a placeholder when data, or its execute group, is null.
        if (data != null && data.getExecute() != null) {
            view = inflater.inflate(R.layout.gongyihdong_list, parent, false);
            TextView typeView = (TextView) view.findViewById(R.id.tv_pm);
            LinearLayout contentView = (LinearLayout) view.findViewById(R.id.ll_body);
            typeView.setText("执行中项目");
            typeView.setTextColor(Color.parseColor("#666666"));
            float radius = ScreenUtil.getDimension(context, R.dimen.w_cut45) * ScreenUtil.getScreenWidth(context) / 2.0F;
            for (int i = 0; i < data.getExecute().size(); i++) {
                View itemView = inflater.inflate(R.layout.gongyihdong_item_item, contentView, false);
                HttpImageView imageView = (HttpImageView) itemView.findViewById(R.id.iv_pic);
                TextView nameView = (TextView) itemView.findViewById(R.id.tv_name);
                TextView countView = (TextView) itemView.findViewById(R.id.tv_time);
                nameView.setTextColor(Color.parseColor("#666666"));
                countView.setTextColor(Color.parseColor("#666666"));
                itemView.findViewById(R.id.tv_ohter).setVisibility(View.GONE);
                countView.setText(String.format("项目进度%s", data.getExecute().get(i).getPercent()) + "%");
                nameView.setText(data.getExecute().get(i).getName());
                imageView.setCornerRadius((int) radius);
                imageView.loadImage(this.data.getExecute().get(i).getBanner(), RequestManager.getInstance(context).getImageLoader());
                UserDonationBean.UserDonationItemBean item = this.data.getExecute().get(i);
                // Tag 1 sent by this listener marks the executing group on the detail screen.
                itemView.setOnClickListener(new ExecutingItemClickListener(this, item));
                contentView.addView(itemView);
            }
        } else {
            view = buildEmptyView();
        }
        return view;
    }


    private View buildBeginView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Skips the section and shows a placeholder when data, or its begin group, is null.
        if (data != null && data.getBegin() != null) {
            view = inflater.inflate(R.layout.gongyihdong_list, parent, false);
            TextView typeView = (TextView) view.findViewById(R.id.tv_pm);
            LinearLayout contentView = (LinearLayout) view.findViewById(R.id.ll_body);
            typeView.setText("正在捐赠");
            typeView.setTextColor(Color.parseColor("#3dc4f8"));
            float radius = ScreenUtil.getDimension(context, R.dimen.w_cut45) * ScreenUtil.getScreenWidth(context) / 2.0F;
            for (int i = 0; i < data.getBegin().size(); i++) {
                View itemView = inflater.inflate(R.layout.gongyihdong_item_item, contentView, false);
                HttpImageView imageView = (HttpImageView) itemView.findViewById(R.id.iv_pic);
                TextView nameView = (TextView) itemView.findViewById(R.id.tv_name);
                TextView countView = (TextView) itemView.findViewById(R.id.tv_time);
                nameView.setTextColor(Color.parseColor("#3dc4f8"));
                countView.setTextColor(Color.parseColor("#3dc4f8"));
                itemView.findViewById(R.id.tv_ohter).setVisibility(View.GONE);
                countView.setText(String.format("项目进度%s", data.getBegin().get(i).getPercent()) + "%");
                nameView.setText(data.getBegin().get(i).getName());
                imageView.setCornerRadius((int) radius);
                imageView.loadImage(this.data.getBegin().get(i).getBanner(), RequestManager.getInstance(context).getImageLoader());
                UserDonationBean.UserDonationItemBean item = this.data.getBegin().get(i);
                // Tag 0 sent by this listener marks the beginning group, the same tag the donation
                // list's detail clicks send.
                itemView.setOnClickListener(new BeginItemClickListener(this, item));
                contentView.addView(itemView);
            }
        } else {
            view = buildEmptyView();
        }

        return view;
    }

    /**
     * Returns a blank View so that a position with no data still has a non-null row.
     */
    private View buildEmptyView() {
        View emptyView = new View(context);
        // The placeholder is given AbsListView.LayoutParams, the params type of list children, and
        // WRAP_CONTENT on a childless View.
        emptyView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return emptyView;
    }


}
