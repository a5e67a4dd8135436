/*
 * Raises HomeFragment's donateCount by one per click, up to luckyPackageCount, and shows the new
 * value in countView. With 3 packages the count goes 0, 1, 2, 3 and then stays at 3.
 */
package cn.com.nordevik.gongyi.happiness;

import android.view.View;
import android.widget.TextView;

class IncreaseClickListener implements View.OnClickListener {
    
    final TextView countView;
    
    IncreaseClickListener(HomeFragment owner, TextView countView) {
        this.owner = owner;
        this.countView = countView;
    }        
    
    @Override
    public void onClick(View v) {
        if (owner.donateCount < owner.luckyPackageCount) {
            owner.donateCount ++;
            countView.setText(String.valueOf(owner.donateCount));
        }
    }
    
    final HomeFragment owner;
}
