/*
 * Sets HomeFragment's addText to GONE. It has no timing of its own, so the delay depends on when
 * it is posted.
 */
package cn.com.nordevik.gongyi.happiness;

import android.view.View;

/**
 * Hides the add text when it runs.
 */
class HideAddTextRunnable implements Runnable {
    
    HideAddTextRunnable(HomeFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        
        owner.addText.setVisibility(View.GONE);
        
    }
    
    final HomeFragment owner;
}
