/*
 * Starts either of the two ways AvatarPickerDialog offers to choose a new avatar for
 * Edit_NameActivity. One picks a single image through SelectPhotoActivity under request code 4;
 * the other takes a picture with the camera under request code 5. For the camera it first builds a
 * file path under MyApp.ROOT_DIR and keeps it in the activity's photoPath, because the camera
 * writes the picture to that path instead of returning it.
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

class PhotoPickListener implements AvatarPickerDialog.PhotoPickerListener {

    PhotoPickListener(Edit_NameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectAlbum() {
        Intent intent = new Intent(activity, SelectPhotoActivity.class);
        intent.putExtra(SelectPhotoActivity.KEY_ONLY_ONE, true);
        activity.startActivityForResult(intent, 4);
    }

    @Override
    public void onTakePhoto() {
        activity.photoPath = MyApp.ROOT_DIR;
        if (!new File(
                activity.photoPath)
                .exists()) {
            new File(activity.photoPath).mkdir();
        }
        // Example: a timestamp key of 123 gives ROOT_DIR followed by 123.jpeg.
        activity.photoPath += CommonUtils.getTimeStampKey() + ".jpeg";
        String intentAction = MediaStore.ACTION_IMAGE_CAPTURE;
        // Meizu devices on API 17 or later get the secure capture action instead of the plain one.
        if (CommonUtils.isMeizuDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            intentAction = MediaStore.ACTION_IMAGE_CAPTURE_SECURE;
        }
        Intent intent = new Intent(intentAction);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                activity.photoPath)));
        activity.startActivityForResult(intent,
                5);
    }

    final Edit_NameActivity activity;

}
