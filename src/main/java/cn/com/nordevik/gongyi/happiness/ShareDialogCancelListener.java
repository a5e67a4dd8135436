/*
 * Closes MineFragment's share dialog through the fragment's shared dialog field.
 */
package cn.com.nordevik.gongyi.happiness;

import android.view.View;

class ShareDialogCancelListener implements View.OnClickListener {
    final MineFragment fragment;

    ShareDialogCancelListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
    }
}
