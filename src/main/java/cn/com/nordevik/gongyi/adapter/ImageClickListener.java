/*
 * Opens LoveDeailAcivity when a started donation card's banner is tapped. It sends the donation id
 * under "Key_Data" and 0 under "key_tag".
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.nordevik.gongyi.activity.LoveDeailAcivity;

class ImageClickListener implements View.OnClickListener {
    final DonationListAdapter adapter;
    final int position;

    ImageClickListener(DonationListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, LoveDeailAcivity.class);
        // The id is read from the adapter's list by position when the click happens, not when the
        // view was bound.
        intent.putExtra("Key_Data", adapter.donations.get(position).getDonation_id());
        intent.putExtra("key_tag", 0);
        adapter.context.startActivity(intent);
    }
}
