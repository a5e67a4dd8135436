/*
 * Switches the info row to the walking plan: it closes the popup, stores 0 under key_select and
 * refreshes the adapter so buildInfoView rebuilds the row in walk mode.
 */
package cn.com.nordevik.gongyi.adapter;

import android.view.View;
import android.widget.PopupWindow;

import cn.com.nordevik.gongyi.storage.Preferences;

class WalkPlanSelectListener implements View.OnClickListener {
    final PopupClickListener parent;
    final PopupWindow popup;

    WalkPlanSelectListener(PopupClickListener parent, PopupWindow popup) {
        this.parent = parent;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
        Preferences.getInstance().putInt("key_select", 0);
        parent.adapter.notifyDataSetChanged();
    }
}
