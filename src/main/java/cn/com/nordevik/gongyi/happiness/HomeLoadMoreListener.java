/*
 * Answers a load-more request on the home list by calling finishAll() right away, so no further
 * page is requested.
 */
package cn.com.nordevik.gongyi.happiness;

import cn.com.nordevik.gongyi.view.RefleshListView;

class HomeLoadMoreListener implements RefleshListView.LoadMoreListener {
    
    HomeLoadMoreListener(HomeFragment owner) {
        this.owner = owner;
    }        
    
    @Override
    public void onLoadMore() {
        owner.listView.finishAll();
    }
    
    final HomeFragment owner;
}
