/*
 * Forwards a tap on a donation row to the adapter's OnDonationClickListener, passing that row's
 * donation id. If no listener is set, the tap does nothing.
 */
package cn.com.nordevik.gongyi.adapter;

import android.view.View;

class CallbackClickListener implements View.OnClickListener {
    final DonationListAdapter adapter;
    final int position;

    CallbackClickListener(DonationListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            // The id is looked up by position when the click happens, not when the row was bound.
            adapter.listener.onDonationClick(adapter.donations.
                    get(position).getDonation_id());
        }
    }
}
