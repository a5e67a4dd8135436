/*
 * Fills MineFragment's statistic text views from the user-center response.
 */
package cn.com.nordevik.gongyi.happiness;

import android.content.Context;

import cn.com.nordevik.gongyi.bean.MineBean;
import cn.com.nordevik.gongyi.http.ResponseCallback;

class MineCallback extends ResponseCallback<MineBean> {
    final MineFragment fragment;

    MineCallback(MineFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    protected void onSuccess(String url, MineBean object) {
        // Each number is written with String.valueOf into a text view bound in initViews. The
        // request is sent only after those views are found. A null body leaves the previous text
        // in place.
        if (object != null) {
            fragment.loveText.setText(String.valueOf(object.getLove()));
            fragment.donationText.setText(String.valueOf(object.getDonation()));
            fragment.activityText.setText(String.valueOf(object.getActivity()));
            fragment.packageText.setText(String.valueOf(object.getMypackage()));
            fragment.donationTotalText.setText(String.valueOf(object.getDonation_total()));
            fragment.rankText.setText(String.valueOf(object.getActivity_rank()));
            fragment.friendRankText.setText(String.valueOf(object.getFriend_rank()));
        }
    }
}
