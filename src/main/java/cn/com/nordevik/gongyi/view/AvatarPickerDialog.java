/*
 * Builds a list dialog with two items and a cancel button, and forwards the tapped item to a
 * PhotoPickerListener. The order of the items array in showPicker decides which callback each row
 * runs.
 */
package cn.com.nordevik.gongyi.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 选择头像: offers the album or the camera and hands the choice to the listener.
 */
public class AvatarPickerDialog implements DialogInterface.OnClickListener {

    private final Context context;
    private final PhotoPickerListener listener;

    public AvatarPickerDialog(Context context, PhotoPickerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showPicker() {
        new AlertDialog.Builder(context).setTitle("设置头像")
                .setItems(new String[]{"从相册选择", "拍照"}, this)
                .setNegativeButton("取消", null).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index into the items array: 0 is the album row and 1 the camera row, so
        // reordering the array means changing these checks. 取消 has a null listener and never
        // reaches this method.
        if (which == 0) {
            listener.onSelectAlbum();
        } else if (which == 1) {
            listener.onTakePhoto();
        }
    }

    public interface PhotoPickerListener {
        void onSelectAlbum();

        void onTakePhoto();
    }
}
