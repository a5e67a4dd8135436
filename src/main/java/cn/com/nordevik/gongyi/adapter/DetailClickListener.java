/*
 * Opens LoveDeailAcivity for the donation at the bound position. It sends the donation id under
 * "Key_Data" and 0 under "key_tag".
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.nordevik.gongyi.activity.LoveDeailAcivity;

class DetailClickListener implements View.OnClickListener {
    final DonationListAdapter adapter;
    final int position;

    DetailClickListener(DonationListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, LoveDeailAcivity.class);
        // The list is read when the click happens, so if the adapter's list changed after binding,
        // the id comes from whichever entry now sits at this position.
        intent.putExtra("Key_Data", adapter.donations.get(position).getDonation_id());
        intent.putExtra("key_tag", 0);
        adapter.context.startActivity(intent);
    }
}
