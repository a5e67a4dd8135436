/*
 * Keeps the photo viewer's current index and its page counter in step with the pager.
 */
package cn.com.nordevik.gongyi.activity;

import android.support.v4.view.ViewPager;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
	final PhotoViewActivity activity;

	PhotoPageChangeListener(PhotoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		this.activity.currentIndex = position;
		// The counter is one-based: page 0 of 5 images shows 1/5.
		this.activity.numberText.setText((this.activity.currentIndex + 1) + "/" + this.activity.imageUrls.length);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
