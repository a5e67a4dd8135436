/*
 * Sizes a donation's progress fill once layout has given the rv_progressbg background its width:
 * the fill width is that width times amount raised over target, and the label shows the ratio as a
 * percentage. It unregisters itself after the first call, so the bar is sized only once. E.g. a
 * 300 px background with 50 of 200 raised gives a 75 px fill and a label built from 25.
 */
package cn.com.nordevik.gongyi.adapter;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.util.CommonUtils;

class DonationProgressLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final DonationListAdapter adapter;
    final int position;
    final ViewGroup progressParent;
    final ImageView progressView;
    final TextView percentView;

    DonationProgressLayoutListener(DonationListAdapter adapter, int position, ViewGroup progressParent, ImageView progressView, TextView percentView) {
        this.adapter = adapter;
        this.position = position;
        this.progressParent = progressParent;
        this.progressView = progressView;
        this.percentView = percentView;
    }

    @Override
    public void onGlobalLayout() {
        // Multiplying by 1.0f first makes the division floating point even when both counts are
        // integers, so 50 over 200 gives 0.25 rather than 0.
        float percent = 1.0f * adapter.donations.get(position).getDonation_num() / adapter.donations.get(position).getDonation_target();
        int wight = progressParent.findViewById(R.id.rv_progressbg).getWidth();
        int realWidth = (int) (wight * percent); //实际进度条宽度
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(realWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressView.setLayoutParams(lp);
        progressParent.findViewById(R.id.rv_progressbg).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        String s = CommonUtils.formatZeroDecimals(percent * 100);
        percentView.setText(String.format("%s", s) + "%");//进度百分比
    }
}
