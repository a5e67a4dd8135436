/*
 * Shows a swipeable full-screen pager over the image URLs passed in the intent under key_data. It
 * opens at the entry equal to key_imageurl. initViews finds that start index, writes it as a
 * "position/total" label and hands page changes to PhotoPageChangeListener. The save button
 * fetches the URL at currentIndex through the request manager's image loader and passes the result
 * to PhotoSaveCallback. If the URL array is missing, the activity shows a toast and finishes
 * before any view is set up.
 */
package cn.com.nordevik.gongyi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.adapter.PhotoPagerAdapter;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.util.ToastUtils;
import cn.com.nordevik.gongyi.view.LoadingDialog;
import cn.com.nordevik.gongyi.view.ZoomPhotoViewPager;

public class PhotoViewActivity extends BaseActivity {

	private ZoomPhotoViewPager viewPager;
	private PhotoPagerAdapter pagerAdapter;
	TextView numberText;
	private String imageUrl;
	LoadingDialog loadingDialog;
	private ImageButton saveButton;
	/**
	 * Index of the page on screen. The save action reads it, so it has to follow the visible page
	 * after each swipe.
	 */
	int currentIndex = 0;
	String[] imageUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoview);
		initViews();
	}

	private void initViews() {
		imageUrl = getIntent().getStringExtra("key_imageurl");
		imageUrls = getIntent().getStringArrayExtra("key_data");
		if (imageUrls == null) {
			ToastUtils.show("数据丢失");
			// finish() does not leave the method. The else branch is what keeps the rest of
			// initViews from running on a null array.
			finish();
		} else {
			pagerAdapter = new PhotoPagerAdapter(this, imageUrls);
			// If no URL matches key_imageurl, the first item is shown. A match at the third URL gives
			// index 2 and a label of "3/N".
			for (String url : imageUrls) {
				if (url.equals(imageUrl)) {
					break;
				} else {
					currentIndex++;
				}
			}
			if (currentIndex == imageUrls.length) {
				currentIndex = 0;
			}

			loadingDialog = new LoadingDialog(this);
			viewPager = (ZoomPhotoViewPager) findViewById(R.id.photo_viewpager);
			numberText = (TextView) findViewById(R.id.tv_num);

			saveButton = (ImageButton) findViewById(R.id.iv_save);
			saveButton.setOnClickListener(this);

			numberText.setText(currentIndex + 1 + "/" + imageUrls.length);
			viewPager.setAdapter(pagerAdapter);
			// Keeps one page on each side of the current one loaded.
			viewPager.setOffscreenPageLimit(1);
			viewPager.setCurrentItem(currentIndex);
			viewPager.setOnPageChangeListener(new PhotoPageChangeListener(this));
			
			findViewById(R.id.btn_back).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.iv_save:
			RequestManager.getInstance(this).getImageLoader()
					.get(imageUrls[currentIndex], new PhotoSaveCallback(this));
			break;
		}
	}

}
