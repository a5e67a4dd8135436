/*
 * Reverses the donation's event timeline each time the checkbox changes: the adapter bean's event
 * list is reversed in place, then the timeline layout is cleared and refilled through
 * addEventItems. Both checking and unchecking reverse, so two toggles restore the first order.
 */
package cn.com.nordevik.gongyi.adapter;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.Collections;

class EventOrderToggleListener implements CompoundButton.OnCheckedChangeListener {

    final DonationDetailAdapter adapter;
    final LinearLayout layout;
    final ViewGroup group;

    EventOrderToggleListener(DonationDetailAdapter mAdapter, LinearLayout llBody, ViewGroup parent) {
        adapter = mAdapter;
        layout = llBody;
        group = parent;
    }

    @Override
    public void onCheckedChanged(CompoundButton cb, boolean b) {
        if (adapter.donationBean.events != null) {
            Collections.reverse(adapter.donationBean.events);
            layout.removeAllViews();
            adapter.addEventItems(layout, group);
        }
    }
}
