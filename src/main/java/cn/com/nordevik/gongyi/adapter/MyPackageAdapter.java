/*
 * Shows a list of package items, each with a rounded banner image, title, count and normalized
 * date. Rows are recycled through a ViewHolder stored in each row's tag. The holder is created
 * once per inflated row and reused whenever a row comes back as convertView.
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.MyPackeBena;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.util.ScreenUtil;
import cn.com.nordevik.gongyi.view.HttpImageView;

import java.util.List;

public class MyPackageAdapter extends BaseAdapter {
    private Context context;
    private List<MyPackeBena.MyPackeItemBena> items;

    public MyPackageAdapter(Context context, List<MyPackeBena.MyPackeItemBena> items) {
        this.context = context;
        // Held by reference, not copied. getCount and getView read it directly on each call.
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

    /**
     * Kept as a field but overwritten at the start of every getView call, so it only ever refers
     * to the row currently being bound.
     */
    private ViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row. A new one is inflated, its child
        // views are looked up once and the holder is saved in the row's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.juannkuang_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_ount);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.imageView = (HttpImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in its tag, which avoids repeated
            // findViewById calls.
            holder = (ViewHolder) convertView.getTag();
        }
        // Corner radius is the w_cut45 dimension from ScreenUtil multiplied by the screen width
        // and halved. For example, a dimension of 0.1 at width 1080 gives 54.
        float radius = ScreenUtil.getDimension(context, R.dimen.w_cut45) * ScreenUtil.getScreenWidth(context) / 2.0F;
        holder.imageView.setCornerRadius((int) radius);
        // Every view in the holder is reset on each bind, so a recycled row shows no leftover
        // content from its previous position.
        holder.imageView.loadImage(items.get(position).getBanner(), RequestManager.getInstance(context).getImageLoader());
        holder.nameView.setText(items.get(position).getTitle());
        // Shows the count with an "x" prefix. For example, num 3 shows as x3.
        holder.countView.setText(String.format("x%s", items.get(position).getNum()));
        holder.timeView.setText(CommonUtils.normalizeDate(items.get(position).getDate()));
        return convertView;
    }

    private class ViewHolder {
        HttpImageView imageView;
        TextView nameView;
        TextView countView;
        TextView timeView;
    }
}
