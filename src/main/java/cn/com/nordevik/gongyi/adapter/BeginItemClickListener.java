/*
 * Opens the donation detail screen for one row in the user's first (beginning) section. It sends
 * that row's id and tag 0, the same tag the donation list's detail clicks use.
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.nordevik.gongyi.activity.LoveDeailAcivity;
import cn.com.nordevik.gongyi.bean.UserDonationBean;

class BeginItemClickListener implements View.OnClickListener {
    final UserDonationAdapter adapter;
    final UserDonationBean.UserDonationItemBean item;

    BeginItemClickListener(UserDonationAdapter adapter, UserDonationBean.UserDonationItemBean item) {
        this.adapter = adapter;
        this.item = item;
    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, LoveDeailAcivity.class);
        // The item was captured when the row was built, so a later setData call does not change
        // which id this click sends.
        intent.putExtra("Key_Data", item.getId());
        intent.putExtra("key_tag", 0);
        adapter.context.startActivity(intent);
    }
}
