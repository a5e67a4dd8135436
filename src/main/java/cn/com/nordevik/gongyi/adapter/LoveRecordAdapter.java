/*
 * Lists love records, one row per record: the date, then a vertical stack of every finished entry
 * from the record's complete list followed by those from its standard list, each showing its
 * description and its love value with a leading plus, with a divider between entries. Rows reuse
 * inflated views through a holder kept as the view's tag, but the stack is rebuilt from scratch on
 * every getView.
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.LoverecorBean;

import java.util.ArrayList;
import java.util.List;

public class LoveRecordAdapter extends BaseAdapter {

    private Context context;
    private List<LoverecorBean> records;

    public LoveRecordAdapter(Context ctx, List<LoverecorBean> list) {
        context = ctx;
        records = list;
    }

    @Override
    public int getCount() {
        // The list given to the constructor must be non-null; the adapter keeps that reference, so
        // changes to it appear after notifyDataSetChanged.
        return records.size();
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
        LoveRecordViewHolder holder;
        if (view == null) {
            holder = new LoveRecordViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.love_strory_item, parent, false);
            holder.layout = (LinearLayout) view.findViewById(R.id.ll_body);
            holder.dateView = (TextView) view.findViewById(R.id.tv_date);
            view.setTag(holder);
        } else {
            holder = (LoveRecordViewHolder) view.getTag();
        }

        holder.dateView.setText(records.get(position).getDate());
        // A recycled row still holds the previous record's entries, so they must go before this
        // record's are added.
        holder.layout.removeAllViews();
        // Only entries whose finished flag is exactly 1 are kept, complete entries first and
        // standard entries after them.
        List<LoverecorBean.LoveBean> finishedBeanList = new ArrayList<>();
        for (int i = 0; i < records.get(position).getList().getComplete().size(); i++) {
            if (records.get(position).getList().getComplete().get(i).getFinished() == 1) {
                finishedBeanList.add(records.get(position).getList().getComplete().get(i));
            }

        }

        for (int i = 0; i < records.get(position).getList().getStandard().size(); i++) {
            if (records.get(position).getList().getStandard().get(i).getFinished() == 1) {
                finishedBeanList.add(records.get(position).getList().getStandard().get(i));
            }
        }

        for (int i = 0; i < finishedBeanList.size(); i++) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.love_strory_llitem, holder.layout, false);
            holder.layout.addView(itemView);
            // A divider follows every entry but the last: three entries give item, divider, item,
            // divider, item.
            if (i < finishedBeanList.size() - 1) {
                View dividerView = LayoutInflater.from(context).inflate(R.layout.ll_view, holder.layout, false);
                holder.layout.addView(dividerView);
            }
            TextView ve_name = (TextView) itemView.findViewById(R.id.love_name);
            TextView ve_value = (TextView) itemView.findViewById(R.id.love_value);
            ve_name.setText(finishedBeanList.get(i).getDes());
            ve_value.setText("+" + finishedBeanList.get(i).getLove());

        }
        return view;
    }

    class LoveRecordViewHolder {
        LinearLayout layout;
        TextView dateView;
    }
}
