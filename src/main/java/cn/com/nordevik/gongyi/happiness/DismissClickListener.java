/*
 * Turns a click on any view it is set on into a dismiss of the PopupWindow captured at
 * construction.
 */
package cn.com.nordevik.gongyi.happiness;

import android.view.View;
import android.widget.PopupWindow;

class DismissClickListener implements View.OnClickListener {
    
    final PopupWindow popup;
    
    DismissClickListener(HomeFragment owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }        
    
    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
    
    final HomeFragment owner;
}
