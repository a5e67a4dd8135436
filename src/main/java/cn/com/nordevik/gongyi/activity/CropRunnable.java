/*
 * Saves the cropped bitmap to the given path when run, then returns RESULT_OK to the caller and
 * closes the crop screen; a failed save only shows a toast and keeps the screen open.
 */
package cn.com.nordevik.gongyi.activity;

import android.app.Activity;
import android.content.Intent;

import cn.com.nordevik.gongyi.util.BitmapUtils;
import cn.com.nordevik.gongyi.util.ToastUtils;

class CropRunnable implements Runnable {
	final CropImage cropImage;
	final String path;

	CropRunnable(CropImage cropImage, String path) {
		this.cropImage = cropImage;
		this.path = path;
	}

	@Override
	public void run() {
		if (!BitmapUtils.saveToGallery(this.cropImage, this.cropImage.cropBitmap(), this.path)) {
			ToastUtils.show(this.cropImage, "操作错误请重新选择图片");
		} else {
			Intent intent = new Intent();
			// The extra is the screen's imagePath field, not this runnable's path.
			intent.putExtra("key_path", this.cropImage.imagePath);
			this.cropImage.setResult(Activity.RESULT_OK, intent);
			this.cropImage.finish();
		}
	}
}
