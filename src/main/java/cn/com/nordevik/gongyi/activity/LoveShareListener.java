package cn.com.nordevik.gongyi.activity;

import cn.com.nordevik.gongyi.R;

import com.android.volley.VolleyError;

import cn.com.nordevik.gongyi.share.ShareDialog;

/**
 * Opens the share dialog when the response arrives.
 */
class LoveShareListener implements com.android.volley.a.i.d {
	private final LoveDeailAcivity activity;
	LoveShareListener(LoveDeailAcivity acivity) {
		this.activity = acivity;
	}
	
	@Override
	public void a(com.android.volley.a.i.c response, boolean isImmediate) {
		// The donation name is passed as both title and text, together with its banner and the
		// share URL.
		ShareDialog.show(activity, activity.findViewById(R.id.btn_share), activity.donation.getName(), activity.donation.getName(), activity.donation.getBanner(),activity.getString(R.string.shareUrl) , response.b());
	}
	
	/**
	 * Empty: an error shows nothing.
	 */
	@Override
	public void a(VolleyError error) {
		
	}
}
