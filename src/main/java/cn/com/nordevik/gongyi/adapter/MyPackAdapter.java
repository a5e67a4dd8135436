/*
 * Lists a user's packs, one row per entry, showing each entry's title and date in a
 * juannkuang_item row whose rv_pic area is hidden. Rows are recycled through a view holder stored
 * as the view's tag.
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

import java.util.List;

public class MyPackAdapter extends BaseAdapter {
    /**
     * Kept in a field rather than a local, so it refers to whichever row getView handled last.
     */
    private MyPackViewHolder holder;
    private Context context;
    private List<MyPackeBena.MyPackeItemBena> packs;

    public MyPackAdapter(Context ctx, List<MyPackeBena.MyPackeItemBena> list) {
        context = ctx;
        packs = list;
    }

    @Override
    public int getCount() {
        return packs.size();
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            holder = new MyPackViewHolder();
            // Inflated without a parent, so the row's root layout attributes are not applied and
            // the list assigns its default params.
            view = LayoutInflater.from(context).inflate(R.layout.juannkuang_item, null);
            holder.titleView = (TextView) view.findViewById(R.id.tv_name);
            holder.countView = (TextView) view.findViewById(R.id.tv_ount);
            holder.timeView = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            holder = (MyPackViewHolder) view.getTag();
        }
        // Hidden on every bind, for new and recycled rows alike.
        view.findViewById(R.id.rv_pic).setVisibility(View.GONE);
        holder.titleView.setText(packs.get(position).getTitle());
        holder.timeView.setText(packs.get(position).getDate());
        return view;
    }

    private class MyPackViewHolder {
        TextView titleView;
        TextView countView;
        TextView timeView;
    }

}
