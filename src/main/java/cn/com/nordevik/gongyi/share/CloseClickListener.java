/*
 * Dismisses the given share popup on any click; unlike DismissClickListener it calls dismiss
 * directly.
 */
package cn.com.nordevik.gongyi.share;

import android.view.View;
import android.widget.PopupWindow;

final class CloseClickListener implements View.OnClickListener {

    final PopupWindow window;

    CloseClickListener(PopupWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();

    }

}
