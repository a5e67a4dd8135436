/*
 * Dismisses its popup only when it is non-null and currently showing, so clicks that arrive after
 * the dismissal do nothing.
 */
package cn.com.nordevik.gongyi.share;

import android.view.View;
import android.widget.PopupWindow;

final class DismissClickListener implements View.OnClickListener {

    final PopupWindow window;

    DismissClickListener(PopupWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }

    }

}
