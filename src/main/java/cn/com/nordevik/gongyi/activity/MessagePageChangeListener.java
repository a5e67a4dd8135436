/*
 * Page change listener for the message screen's pager; each of its three callbacks has an empty
 * body, so page changes cause no action here.
 */
package cn.com.nordevik.gongyi.activity;

import android.support.v4.view.ViewPager;

class MessagePageChangeListener implements ViewPager.OnPageChangeListener {
	final MessageActivity activity;

	MessagePageChangeListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float v, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
