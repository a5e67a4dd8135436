package cn.com.nordevik.gongyi.happiness;

import android.view.View;

/**
 * Hides the ad text when it runs.
 */
class HideAdRunnable implements Runnable {
    
    HideAdRunnable(HomeFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        
        owner.addText.setVisibility(View.GONE);
        
    }
    
    final HomeFragment owner;
}
