package cn.com.nordevik.gongyi.activity;

import cn.com.nordevik.gongyi.app.MyApp;
import cn.com.nordevik.gongyi.util.BitmapUtils2;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.util.ToastUtils;

import com.android.volley.VolleyError;

/**
 * Saves the loaded image under a timestamp name and tells the user where.
 */
class PhotoSaveCallback implements com.android.volley.a.i.d {
	final PhotoViewActivity activity;

	PhotoSaveCallback(PhotoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.android.volley.a.i.c imageContainer, boolean b) {
		// A null bitmap, e.g. on an intermediate callback, saves nothing.
		if (imageContainer.b() != null) {
			boolean b2 = BitmapUtils2.saveBitmap(this.activity, imageContainer.b(), CommonUtils.getTimeStampKey());
			if (b2) {
				ToastUtils.show("保存在" + MyApp.ROOT_DIR);
			}
		}
	}

	/**
	 * Load failures are ignored silently.
	 */
	@Override
	public void a(VolleyError volleyError) {
	}
}
