/*
 * Opens LoveDeailAcivity for the donation at a fixed list position, passing its id under
 * "Key_Data" and 1 under "key_tag". The position is captured at construction, so it must still
 * index the same entry in adapter.donations when the click arrives.
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.nordevik.gongyi.activity.LoveDeailAcivity;

class DonationDetailTagOneClickListener implements View.OnClickListener {

    final DonationListAdapter adapter;
    final int position;

    DonationDetailTagOneClickListener(DonationListAdapter donationListAdapter, int item) {
        adapter = donationListAdapter;
        position = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, LoveDeailAcivity.class);
        intent.putExtra("Key_Data", adapter.donations.get(position).getDonation_id());
        intent.putExtra("key_tag", 1);
        adapter.context.startActivity(intent);
    }
}
