/*
 * Handles a tap on a donation item. It first refreshes luckyPackageCount from the first loaded
 * donation. It then either toasts that no packages are left or opens the donate popup for that
 * activity id.
 */
package cn.com.nordevik.gongyi.happiness;

import cn.com.nordevik.gongyi.adapter.DonationListAdapter;
import cn.com.nordevik.gongyi.util.ToastUtils;

class DonatePopupCallback implements DonationListAdapter.OnDonationClickListener {
    
    DonatePopupCallback(HomeFragment owner) {
        this.owner = owner;
    }        
    
    @Override
    public void onDonationClick(String activityId) {
        // With a null or empty donations list, the previously stored luckyPackageCount is used
        // unchanged.
        if (owner.donations != null && owner.donations.size() > 0) {
            owner.luckyPackageCount = owner.donations.get(0).getMy_package_num();
        }
        if (owner.luckyPackageCount == 0) {
            ToastUtils.show("还没有幸福包!");
        } else {
            owner.showDonatePopup(owner.listView, activityId);
        }
    }
    
    final HomeFragment owner;
}
