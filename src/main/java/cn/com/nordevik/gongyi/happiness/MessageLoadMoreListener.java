/*
 * Handles load-more on the message list by calling finishAll() at once, so reaching the end of the
 * list fetches no more messages.
 */
package cn.com.nordevik.gongyi.happiness;

import cn.com.nordevik.gongyi.view.RefleshListView;

class MessageLoadMoreListener implements RefleshListView.LoadMoreListener {
    
    MessageLoadMoreListener(MessageListFragment owner) {
        this.owner = owner;
    }        
    
    @Override
    public void onLoadMore() {
        owner.listView.finishAll();
    }
    
    final MessageListFragment owner;
}
