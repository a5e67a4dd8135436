/*
 * Starts NowPagketActivity from the adapter's context when tapped. It sends no extras, so every
 * donation row opens the same screen.
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.nordevik.gongyi.activity.NowPagketActivity;

class CurrentPackageClickListener implements View.OnClickListener {
    final DonationListAdapter adapter;

    CurrentPackageClickListener(DonationListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.context.startActivity(new Intent(adapter.context,
                NowPagketActivity.class));
    }
}
