/*
 * Ends a pull-to-refresh on the system list at once with finishAll() and sends no request. The
 * fragment registers SystemReloadListener afterward in onCreateView.
 */
package cn.com.nordevik.gongyi.happiness;

import cn.com.nordevik.gongyi.view.RefleshListView;

class SystemRefreshListener implements RefleshListView.RefreshListener {
    
    SystemRefreshListener(SystemMessageListFragment owner) {
        this.owner = owner;
    }        
    
    @Override
    public void onRefresh() {
        owner.listView.finishAll();
    }
    
    final SystemMessageListFragment owner;
}
