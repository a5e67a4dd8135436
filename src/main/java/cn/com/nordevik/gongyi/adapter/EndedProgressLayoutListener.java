/*
 * Sizes a progress fill after layout the same way DonationProgressLayoutListener does: the fill
 * width is rv_progressbg's width times raised over target, truncated to an int, and the label
 * shows that ratio times 100 with a percent sign. E.g. 120 of 150 raised on a 250 px background
 * gives 0.8, a 200 px fill and a label from 80.
 */
package cn.com.nordevik.gongyi.adapter;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.util.CommonUtils;

class EndedProgressLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final DonationListAdapter adapter;
    final int position;
    final ViewGroup progressParent;
    final ImageView progressView;
    final TextView percentView;

    EndedProgressLayoutListener(DonationListAdapter adapter, int position, ViewGroup progressParent, ImageView progressView, TextView percentView) {
        this.adapter = adapter;
        this.position = position;
        this.progressParent = progressParent;
        this.progressView = progressView;
        this.percentView = percentView;
    }

    @Override
    public void onGlobalLayout() {
        float percent = 1.0f * adapter.donations.get(position).getDonation_num() / adapter.donations.get(position).getDonation_target();
        int wight = progressParent.findViewById(R.id.rv_progressbg).getWidth();
        int realWidth = (int) (wight * percent); //实际进度条宽度
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(realWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressView.setLayoutParams(lp);
        // Unregistering on the first call stops the fill from being reset on every later layout
        // pass.
        progressParent.findViewById(R.id.rv_progressbg).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        String s = CommonUtils.formatZeroDecimals(percent * 100);
        percentView.setText(String.format("%s", s) + "%");//进度百分比
    }
}
