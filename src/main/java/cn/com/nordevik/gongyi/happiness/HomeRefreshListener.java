/*
 * Pull-to-refresh handler for HomeFragment that queues a donation-list reload and a total reload,
 * each as a separate request.
 */
package cn.com.nordevik.gongyi.happiness;

import cn.com.nordevik.gongyi.view.RefleshListView;

class HomeRefreshListener implements RefleshListView.RefreshListener {

    final HomeFragment home;

    HomeRefreshListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onRefresh() {
        home.loadDonationList();


        home.loadTotal();

    }

}
