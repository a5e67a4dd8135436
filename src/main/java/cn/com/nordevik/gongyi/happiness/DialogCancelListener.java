/*
 * Closes the PopupWindow passed at construction on any click. That also fires the popup's dismiss
 * listener, such as AnimateOnDismissListener when one is registered.
 */
package cn.com.nordevik.gongyi.happiness;

import android.view.View;
import android.widget.PopupWindow;

class DialogCancelListener implements View.OnClickListener {
    
    final PopupWindow popup;
    
    DialogCancelListener(HomeFragment owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }        
    
    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
    
    final HomeFragment owner;
}
