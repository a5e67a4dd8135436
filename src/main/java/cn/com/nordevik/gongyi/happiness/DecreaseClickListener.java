/*
 * Lowers HomeFragment's donateCount by one per click and shows the new value in countView,
 * stopping at zero: a count of 1 becomes 0, and at 0 nothing changes.
 */
package cn.com.nordevik.gongyi.happiness;

import android.view.View;
import android.widget.TextView;

class DecreaseClickListener implements View.OnClickListener {
    
    final TextView countView;
    
    DecreaseClickListener(HomeFragment owner, TextView countView) {
        this.owner = owner;
        this.countView = countView;
    }        
    
    @Override
    public void onClick(View v) {
        if (1 <= owner.donateCount) {
            owner.donateCount --;
            countView.setText(String.valueOf(owner.donateCount));
        }
    }
    
    final HomeFragment owner;
}
