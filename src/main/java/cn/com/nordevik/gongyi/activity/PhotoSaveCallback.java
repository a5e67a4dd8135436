/*
 * Saves an image loaded by Volley's ImageLoader to the gallery under a time stamp name and tells
 * the user the folder on success; a failed load or save shows nothing.
 */
package cn.com.nordevik.gongyi.activity;

import cn.com.nordevik.gongyi.app.MyApp;
import cn.com.nordevik.gongyi.util.BitmapUtils;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.util.ToastUtils;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class PhotoSaveCallback implements ImageLoader.ImageListener {
	final PhotoViewActivity activity;

	PhotoSaveCallback(PhotoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
		// Volley can call onResponse with a null bitmap before the image has arrived, so that case
		// is skipped.
		if (imageContainer.getBitmap() != null) {
			if (BitmapUtils.saveToGallery(this.activity, imageContainer.getBitmap(), CommonUtils.getTimeStampKey())) {
				ToastUtils.show("保存在" + MyApp.ROOT_DIR);
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
	}
}
