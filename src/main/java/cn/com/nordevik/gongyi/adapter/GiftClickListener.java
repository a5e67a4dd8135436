/*
 * Handles the gift row's get button by reporting to the adapter's ItemSelectListener the id of the
 * first love item whose status is 99, or null when none has it; nothing happens while no listener
 * is set.
 */
package cn.com.nordevik.gongyi.adapter;

import android.view.View;

import cn.com.nordevik.gongyi.bean.LoveitemBean;

import java.util.Iterator;

class GiftClickListener implements View.OnClickListener {
    final HappinessAdapter adapter;

    GiftClickListener(HappinessAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            boolean active = false;

            Iterator<LoveitemBean.Loveitem> iter = adapter.loveItems.getList().iterator();
            while (iter.hasNext()) {
                LoveitemBean.Loveitem item = iter.next();
                if (item.getStatus() == 99) {
                    adapter.listener.onItemSelected(item.getItem_id());
                    active = true;
                    // Stopping at the first match reports the same item that buildGiftView
                    // preselects in the gallery.
                    break;
                }
            }
            if (!active) adapter.listener.onItemSelected(null);
        }
    }
}
