/*
 * Opens GongyiPmActivity with the bound row's donation id under "donation_id". The id is read from
 * the adapter's list when the click happens.
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.nordevik.gongyi.activity.GongyiPmActivity;

class RankClickListener implements View.OnClickListener {
    final DonationListAdapter adapter;
    final int position;

    RankClickListener(DonationListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.context.startActivity(new Intent(adapter.context, GongyiPmActivity.class)
                .putExtra("donation_id", adapter.donations.get(position).getDonation_id()));
    }
}
