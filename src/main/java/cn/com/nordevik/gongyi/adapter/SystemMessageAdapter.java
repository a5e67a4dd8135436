/*
 * Lists system messages, one recycled row each, with the sender name, message text, a normalized
 * date and a rounded banner image loaded through the shared image loader. View lookups happen once
 * per inflated row and are kept in a holder stored as the view's tag; binding runs on every call.
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.MessageBean;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.util.ScreenUtil;
import cn.com.nordevik.gongyi.view.HttpImageView;

import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {
    private Context context;
    private List<MessageBean> messages;

    public SystemMessageAdapter(Context ctx, List<MessageBean> list) {
        context = ctx;
        messages = list;
    }

    @Override
    public int getCount() {
        // The list given to the constructor must be non-null; the adapter reads that same
        // reference on each call.
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        SystemMessageViewHolder holder;
        if (view == null) {
            holder = new SystemMessageViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.systemmeeage_list_item, parent, false);
            holder.contentView = (TextView) view.findViewById(R.id.tv_contents);
            holder.titleView = (TextView) view.findViewById(R.id.tv_tile);
            holder.timeView = (TextView) view.findViewById(R.id.tv_time);
            holder.imageView = (HttpImageView) view.findViewById(R.id.iv_pic);
            view.setTag(holder);
        } else {
            holder = (SystemMessageViewHolder) view.getTag();
        }

        // tv_contents receives the name and tv_tile receives the message text.
        holder.contentView.setText(messages.get(position).getName());
        holder.titleView.setText(messages.get(position).getMsg());
        holder.timeView.setText(CommonUtils.normalizeDate(messages.get(position).getDate()));

        // Half the w_cut52 dimension times the screen density, cut to an int; e.g. 52 at density
        // 3.0 gives 78 pixels.
        float radius = ScreenUtil.getDimension(context, R.dimen.w_cut52) * ScreenUtil.getScreenDensity(context) / 2;
        holder.imageView.setCornerRadius((int) radius);
        holder.imageView.setImageUrl(messages.get(position).getBanner(), RequestManager.getInstance(context).getImageLoader());
        return view;
    }

    class SystemMessageViewHolder {
        TextView titleView;
        TextView contentView;
        TextView timeView;
        HttpImageView imageView;
    }
}
