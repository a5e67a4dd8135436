package cn.com.nordevik.gongyi.activity;

import cn.com.nordevik.gongyi.R;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import cn.com.nordevik.gongyi.share.ShareDialog;

/**
 * Opens the share dialog when the response arrives.
 */
class LoveShareListener implements ImageLoader.ImageListener {
	private final LoveDeailAcivity activity;
	LoveShareListener(LoveDeailAcivity acivity) {
		this.activity = acivity;
	}
	
	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		// The donation name is passed as both title and text, together with its banner and the
		// share URL, once the banner has loaded (Volley first answers a cache miss with no bitmap).
		if (response.getBitmap() == null) {
			return;
		}
		ShareDialog.show(activity, activity.findViewById(R.id.btn_share), activity.donation.getName(), activity.donation.getName(), activity.donation.getBanner(),activity.getString(R.string.shareUrl) , response.getBitmap());
	}
	
	/**
	 * Empty: an error shows nothing.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		
	}
}
