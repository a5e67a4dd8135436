/*
 * Lists the user's activities in a pull-to-refresh XListView that has paging turned off. onCreate
 * and each pull-down refresh both call loadActivities. That method reads uid and user_token from
 * Preferences, adds type "1", and has ApiParams build a signed URL from them. It then queues a
 * TypedRequest parsed into MyActivityBean, and GonyiHdongCallback handles the reply.
 */
package cn.com.nordevik.gongyi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.adapter.MyActivityAdapter;
import cn.com.nordevik.gongyi.bean.MyActivityBean;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.view.widget.XListView;

import java.util.HashMap;
import java.util.Map;

public class GonyiHdongActivity extends BaseActivity implements XListView.OnLoadListener {

    XListView listView;
    MyActivityAdapter adapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gongyihoudong);
        listView = (XListView) findViewById(R.id.listview);
        adapter = new MyActivityAdapter(this);
        listView.setAdapter(adapter);
        // Load-more is off because loadActivities sends no page or offset parameter, so there is
        // nothing further to fetch.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // Puts the list into its refreshing state before the first request goes out from onCreate.
        listView.startRefresh();

        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_titlename)).setText("公益活动");

        loadActivities();
    }

    @Override
    public void onRefresh(XListView listView) {
        loadActivities();
    }

    @Override
    public void onLoadMore(XListView listView) {
        // Only ends the load-more state; no further page is requested.
        this.listView.stopLoadMore();
    }

    private void loadActivities() {
        // All parameters travel in the signed URL, so each value must be in the map before
        // buildSignedUrl runs; a later put would not reach the server.
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", Preferences.getInstance().getString("uid"));
        params.put("type", "1");
        params.put("user_token", Preferences.getInstance().getString("user_token"));
        String routeUrl = ApiParams.buildSignedUrl("https://api.charity-app.example/user/activity", params);
        TypedRequest<MyActivityBean> typedRequest = new TypedRequest<MyActivityBean>(routeUrl, MyActivityBean.class, new GonyiHdongCallback(
                this, this));
        // Queued under this activity's request tag, grouping it with the activity's other
        // requests.
        RequestManager.getInstance(this).addRequest(typedRequest, this.getRequestTag());
    }
}
