/*
 * Item click handler for the system message list that ignores the clicked position, so tapping a
 * system message opens no screen.
 */
package cn.com.nordevik.gongyi.happiness;

import android.view.View;
import android.widget.AdapterView;

class SystemItemClickListener implements AdapterView.OnItemClickListener {
    
    SystemItemClickListener(SystemMessageListFragment owner) {
        this.owner = owner;
    }        
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
    }
    
    final SystemMessageListFragment owner;
}
