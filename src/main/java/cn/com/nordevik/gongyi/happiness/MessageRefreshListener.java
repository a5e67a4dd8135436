/*
 * Pull-to-refresh on the message list reruns loadMessages. finishAll() is then called by the
 * response or error listener of the new request.
 */
package cn.com.nordevik.gongyi.happiness;

import cn.com.nordevik.gongyi.view.RefleshListView;

class MessageRefreshListener implements RefleshListView.RefreshListener {
    
    MessageRefreshListener(MessageListFragment owner) {
        this.owner = owner;
    }        
    
    @Override
    public void onRefresh() {
        owner.loadMessages();
    }
    
    final MessageListFragment owner;
}
