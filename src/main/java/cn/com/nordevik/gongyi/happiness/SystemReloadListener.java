/*
 * Pull-to-refresh handler that reruns the fragment's loadMessages, sending a new system message
 * request on each refresh.
 */
package cn.com.nordevik.gongyi.happiness;

import cn.com.nordevik.gongyi.view.RefleshListView;

class SystemReloadListener implements RefleshListView.RefreshListener {
    
    SystemReloadListener(SystemMessageListFragment owner) {
        this.owner = owner;
    }        
    
    @Override
    public void onRefresh() {
        owner.loadMessages();
    }
    
    final SystemMessageListFragment owner;
}
