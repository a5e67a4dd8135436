/*
 * Starts either of the two ways to pick a new profile photo. The album choice opens the app's
 * photo picker for a single image with request code 4. The camera choice writes to a new file
 * under the app root folder with request code 5. The two codes let the activity tell the two
 * results apart.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import cn.com.nordevik.gongyi.app.MyApp;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.view.AvatarPickerDialog;

import java.io.File;

class EditMinePhotoListener implements AvatarPickerDialog.PhotoPickerListener {
	final EditMineActivity activity;

	EditMinePhotoListener(EditMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectAlbum() {
		Intent intent = new Intent(this.activity, SelectPhotoActivity.class);
		intent.putExtra(SelectPhotoActivity.KEY_ONLY_ONE, true);
		this.activity.startActivityForResult(intent,
				4);
	}

	@Override
	public void onTakePhoto() {
		// photoPath is stored in the activity so the file name chosen here is still known when the
		// camera result arrives.
		this.activity.photoPath = MyApp.ROOT_DIR;
		File file = new File(this.activity.photoPath);
		if (!file.exists()) {
			File dir = new File(this.activity.photoPath);
			dir.mkdir();
		}
		// The file name is the time stamp key followed by .jpeg.
		this.activity.photoPath += CommonUtils.getTimeStampKey() + ".jpeg";
		String action;
		if(CommonUtils.isMeizuDevice()&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
			action = MediaStore.ACTION_IMAGE_CAPTURE_SECURE;
		}else {
			action = MediaStore.ACTION_IMAGE_CAPTURE;
		}
		Intent getImageByCamera = new Intent(action);
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(this.activity.photoPath)));
		this.activity.startActivityForResult(getImageByCamera,
				5);
	}
}
