/*
 * Fills HomeFragment's donations list from a DonationListBean reply and tells the adapter the data
 * changed. When the call finishes it calls the list's finishAll().
 */
package cn.com.nordevik.gongyi.happiness;

import android.content.Context;

import cn.com.nordevik.gongyi.bean.DonationListBean;
import cn.com.nordevik.gongyi.http.ResponseCallback;

class DonationListCallback extends ResponseCallback<DonationListBean> {
    
    DonationListCallback(HomeFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }        
    
    @Override
    public void onFinish() {
        super.onFinish();
        owner.listView.finishAll();
    }
    
    @Override
    protected void onSuccess(String url, DonationListBean responseBean) {
        if (responseBean != null && responseBean.getDonation() != null) {
            // Clear followed by addAll reuses the same list instance instead of replacing it. A
            // null reply or a null donation list leaves the old rows in place.
            owner.donations.clear();
            owner.donations.addAll(responseBean.getDonation());
            owner.adapter.notifyDataSetChanged();
        }
    }
    
    final HomeFragment owner;
}
