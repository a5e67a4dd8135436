/*
 * Handles a tap on a gift item from the adapter. A non-null id starts an exchange through the
 * fragment. A null id shows either the all-redeemed toast or the not-enough-love toast.
 */
package cn.com.nordevik.gongyi.happiness;

import cn.com.nordevik.gongyi.adapter.HappinessAdapter;
import cn.com.nordevik.gongyi.util.ToastUtils;

class ExchangeClickCallback
        implements HappinessAdapter.ItemSelectListener {
    final PackageFragment fragment;

    ExchangeClickCallback(PackageFragment pkgFragment) {
        fragment = pkgFragment;
    }

    @Override
    public void onItemSelected(String itemId) {
        // In both branches the last == 1 check on the fragment's item list comes first, so no
        // exchange request is sent once the list reports that all items are redeemed.
        if (null != itemId)
            if (fragment.loveItems != null && fragment.loveItems.getLast() == 1)
                ToastUtils.showToast("礼包已经兑换完毕！");
            else
                fragment.exchangeItem(itemId);
        else if (fragment.loveItems != null && fragment.loveItems.getLast() == 1)
            ToastUtils.showToast("礼包已经兑换完毕！");
        else
            ToastUtils.showToast("爱心还不够！");
    }
}
