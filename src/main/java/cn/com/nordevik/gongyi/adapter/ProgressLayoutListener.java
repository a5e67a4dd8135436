/*
 * Sizes the step progress bar after layout, when the track's width is known: the width is the
 * track width × stepCount / total, so for example 600 px × 4000 / 8000 = 300 px.
 */
package cn.com.nordevik.gongyi.adapter;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class ProgressLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HappinessAdapter adapter;
    final View trackView;
    final int total;
    final View progressBar;

    ProgressLayoutListener(HappinessAdapter adapter, View trackView, int total, View progressBar) {
        this.adapter = adapter;
        this.trackView = trackView;
        this.total = total;
        this.progressBar = progressBar;
    }

    @Override
    public void onGlobalLayout() {
        float scale = adapter.stepCount * 1.0f / total;
        int progress = (int) (trackView.getWidth() * scale);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(progress, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressBar.setLayoutParams(params);

        ViewTreeObserver obs = trackView.getViewTreeObserver();
        // Removing itself makes the sizing run once per rebuilt row rather than on every later
        // layout pass.
        obs.removeGlobalOnLayoutListener(this);
    }
}
