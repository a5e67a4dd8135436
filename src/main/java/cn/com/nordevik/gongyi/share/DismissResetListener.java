/*
 * Sets ShareDialog's open counter back to 0 on dismiss, so the next show builds a new popup.
 */
package cn.com.nordevik.gongyi.share;

import android.widget.PopupWindow;

final class DismissResetListener implements PopupWindow.OnDismissListener {

    @Override
    public void onDismiss() {
        ShareDialog.openCount = 0;
    }

}
