/*
 * Supplies ViewPager pages, one per image URL. Each page is a photo_view_item layout whose image
 * is loaded scaled to the screen width, with an error image on failure. instantiateItem adds the
 * page to the container and returns the page view itself. isViewFromObject compares against that
 * view, and destroyItem removes it again.
 */
package cn.com.nordevik.gongyi.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.util.ScreenUtil;
import cn.com.nordevik.gongyi.view.HttpImageView;
import cn.com.nordevik.gongyi.view.ZoomPhotoViewPager;

public class PhotoPagerAdapter extends PagerAdapter{
	boolean hasLoaded = false;

	private Context context;

	private String[] imageUrls;
	private LayoutInflater inflater;
	int screenWidth;

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPhotoItem(container, position);
	}

	public PhotoPagerAdapter(Context context, String[] imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The context is cast to Activity to read the display metrics, so the adapter must be
		// built with an Activity.
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		screenWidth = mDisplayMetrics.widthPixels;

	}

	public View createPhotoItem(final ViewGroup container, final int position) {
		final View imgLayout = inflater.inflate(
				R.layout.photo_view_item, container, false);

		HttpImageView photoView = (HttpImageView) imgLayout
				.findViewById(R.id.iv_photo);
		
		  photoView.setErrorImageResId(R.drawable.error_pic);
		  photoView.setScaledImageUrl(imageUrls[position], RequestManager
		  .getInstance(context).getImageLoader(),ScreenUtil.getScreenWidth
				  (context)
		 );

		// The page must be added to the container here, because the pager only receives the
		// returned object.
		container.addView(imgLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imgLayout;
	}

	/**
	 * The container is cast to ZoomPhotoViewPager, so this adapter only works inside that pager.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ZoomPhotoViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return imageUrls.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view.equals(object);
	}


	/**
	 * POSITION_NONE marks every page as changed, so after notifyDataSetChanged the pager destroys
	 * and recreates all pages.
	 */
	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE; 
	}


}
