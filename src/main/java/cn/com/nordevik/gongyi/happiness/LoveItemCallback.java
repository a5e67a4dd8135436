/*
 * Receives the item list that PackageFragment.loadItemList requested and makes it the fragment's
 * loveItems. It copies the love and package totals into Preferences and into UserDataManager.
 * Before handing the list to the adapter, it marks the first affordable unredeemed item with
 * status 99 and saves the redeemed fraction as love_percent.
 */
package cn.com.nordevik.gongyi.happiness;

import android.content.Context;

import cn.com.nordevik.gongyi.bean.LoveitemBean;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.storage.UserDataManager;

class LoveItemCallback extends ResponseCallback<LoveitemBean> {
    final PackageFragment fragment;

    LoveItemCallback(PackageFragment pkgFragment, Context c) {
        super(c);
        fragment = pkgFragment;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
        // Ends the pull-to-refresh that onRefresh started. listView is set in initViews, which
        // runs before the first loadItemList.
        fragment.listView.stopRefresh();
    }

    @Override
    protected void onSuccess(String url, LoveitemBean data) {
        if (data != null) {
            // The fragment's bean is replaced as a whole, so statuses set locally by earlier
            // exchanges give way to the server's.
            fragment.loveItems = data;
            // mark the first not yet redeemed item the user has enough love for (status 99)
            for (int i = 0; i < data.getList().size(); i++) {
                if (data.getList().get(i).getStatus() == 0) {
                    if (data.getLove() >= data.getList().get(i).getLove()) {
                        data.getList().get(i).setStatus(99);
                        break;
                    }
                }
            }
            int n = 0;
            for (int i = 0; i < data.getList().size(); i++) {
                n += data.getList().get(i).getStatus() == 1 ? 1 : 0;
            }
            // This is the same fraction that ExchangeResultCallback stores; an empty list stores
            // "NaN".
            Preferences.getInstance().putString("love_percent", String.valueOf(1.0f * n / data.getList().size()));
            Preferences.getInstance().putInt("love_packages", data.getPackages());
            fragment.adapter.setLoveItems(fragment.loveItems);
            UserDataManager.getInstance(fragment.getActivity()).setPackageCount(data.getPackages());
            Preferences.getInstance().putInt("key_love", data.getLove());
        }
    }
}
