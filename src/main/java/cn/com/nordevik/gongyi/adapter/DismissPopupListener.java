/*
 * Closes the plan-choice popup when its backdrop view is tapped, and leaves the stored plan choice
 * and the list unchanged.
 */
package cn.com.nordevik.gongyi.adapter;

import android.view.View;
import android.widget.PopupWindow;

class DismissPopupListener implements View.OnClickListener {
    final PopupClickListener parent;
    final PopupWindow popup;

    DismissPopupListener(PopupClickListener parent, PopupWindow popup) {
        this.parent = parent;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }
}
