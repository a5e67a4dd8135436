/*
 * Opens LoveDeailAcivity with the donation id at the captured position of adapter.donations, like
 * the tag-one listener but passing 2 under "key_tag"; the position must still index that entry
 * when clicked.
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.nordevik.gongyi.activity.LoveDeailAcivity;

class DonationDetailTagTwoClickListener implements View.OnClickListener {

    final DonationListAdapter adapter;
    final int position;

    DonationDetailTagTwoClickListener(DonationListAdapter donationListAdapter, int item) {
        adapter = donationListAdapter;
        position = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, LoveDeailAcivity.class);
        intent.putExtra("Key_Data", adapter.donations.get(position).getDonation_id());
        intent.putExtra("key_tag", 2);
        adapter.context.startActivity(intent);
    }
}
