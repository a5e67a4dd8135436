/*
 * Opens the donation detail screen for one row in the user's ended section. It sends the row's id
 * under "Key_Data" and tag 2 under "key_tag".
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.nordevik.gongyi.activity.LoveDeailAcivity;
import cn.com.nordevik.gongyi.bean.UserDonationBean;

class EndedItemClickListener implements View.OnClickListener {
    final UserDonationAdapter adapter;
    final UserDonationBean.UserDonationItemBean item;

    EndedItemClickListener(UserDonationAdapter adapter, UserDonationBean.UserDonationItemBean item) {
        this.adapter = adapter;
        this.item = item;
    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, LoveDeailAcivity.class);
        // The item was captured when UserDonationAdapter built the row, so the id stays fixed even
        // if the adapter's data is replaced later.
        intent.putExtra("Key_Data", item.getId());
        intent.putExtra("key_tag", 2);
        adapter.context.startActivity(intent);
    }
}
