/*
 * Handles the server reply to an exchange that PackageFragment.exchangeItem started, and writes
 * the result back into the fragment's shared LoveitemBean and into Preferences. On success it
 * marks the exchanged item redeemed (status 1) and marks the next affordable unredeemed item with
 * status 99. It then recomputes the redeemed fraction, updates the love and package counts, and
 * gives the bean back to the adapter before it shows a reward dialog. onFinish closes the loading
 * dialog that exchangeItem opened.
 */
package cn.com.nordevik.gongyi.happiness;

import android.content.Context;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.SendLove;
import cn.com.nordevik.gongyi.http.Result;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.util.ToastUtils;
import cn.com.nordevik.gongyi.view.RewardDialog;

class ExchangeResultCallback extends ResponseCallback<SendLove> {
    final String itemId;
    final PackageFragment fragment;

    ExchangeResultCallback(PackageFragment pkgFragment, Context context, String id) {
        super(context);
        fragment = pkgFragment;
        itemId = id;
    }

    @Override
    public void onFinish() {
        // Closes the dialog that exchangeItem showed; the isShowing check skips a dialog that is
        // already closed.
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing())
            fragment.loadingDialog.dismiss();
    }

    @Override
    protected void onSuccess(String url, SendLove love) {
        if (null != love) {
            if (fragment.loveItems != null) {
                fragment.loveItems.setLove(love.getLove());
                // Ids are compared with equals on each item's own id, so getItem_id() must not be
                // null for any item ahead of the match. Only the first matching item is marked.
                for (int i = 0; i < fragment.loveItems.getList().size(); i++) {
                    if (fragment.loveItems.getList().get(i).getItem_id().equals(itemId)) {
                        fragment.loveItems.getList().get(i).setStatus(1);
                        break;
                    }
                }

                // mark the next not yet redeemed item the remaining love can pay for (status 99)
                for (int i = 0; i < fragment.loveItems.getList().size(); i++) {
                    if (fragment.loveItems.getList().get(i).getStatus() == 0) {
                        // This uses the love value just set from the response. For example, with
                        // 30 love left and unredeemed items costing 50 and then 20, the 50 item is
                        // skipped and the 20 item gets 99.
                        if (fragment.loveItems.getLove() >= fragment.loveItems.getList().get(i).getLove()) {
                            fragment.loveItems.getList().get(i).setStatus(99);
                            break;
                        }
                    }
                }
                // Counts redeemed items; love_percent is that count divided by the list size, so 3
                // of 12 stores "0.25". An empty list divides 0 by 0 in float and stores "NaN".
                int n = 0;
                for (int i = 0; i < fragment.loveItems.getList().size(); i++) {
                    n += 1 == fragment.loveItems.getList().get(i).getStatus() ? 1 : 0;
                }
                Preferences.getInstance().putString("love_percent", String.valueOf(1.0f * n / fragment.loveItems.getList().size()));
                fragment.loveItems.setLove(love.getLove());
                fragment.packages = love.getPackages();
                fragment.loveItems.setPackages(love.getPackages());
                // When the server sends last == 1, the package count is saved and the bean's last
                // is set to 1, which makes ExchangeClickCallback refuse any further exchange.
                if (1 == love.getLast()) {
                    Preferences.getInstance().putInt("love_packages", love.getPackages());
                    ToastUtils.showToast("礼包兑换完毕，恭喜获得一个幸福包");
                    fragment.loveItems.setLast(1);
                }
                fragment.adapter.setLoveItems(fragment.loveItems);
            }
            // key_love is written even when the fragment has no item list loaded.
            Preferences.getInstance().putInt("key_love", love.getLove());

            RewardDialog dialog = new RewardDialog(fragment.getActivity(), R.style.dialog_good);
            dialog.show();
        }
    }

    @Override
    protected void onError(String url, Result.ErrorMsg errorMsg) {
        super.onError(url, errorMsg);
    }
}
