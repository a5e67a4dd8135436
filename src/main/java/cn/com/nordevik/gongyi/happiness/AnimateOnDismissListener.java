/*
 * Restarts HomeFragment's rotateAnimation on loveText each time the PopupWindow this listener is
 * registered with is dismissed.
 */
package cn.com.nordevik.gongyi.happiness;

import android.widget.PopupWindow;

class AnimateOnDismissListener implements PopupWindow.OnDismissListener {
    
    AnimateOnDismissListener(HomeFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onDismiss() {
        
        owner.loveText.startAnimation(owner.rotateAnimation);
        
    }
    
    final HomeFragment owner;
}
