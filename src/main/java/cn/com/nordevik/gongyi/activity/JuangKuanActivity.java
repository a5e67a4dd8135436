/*
 * Lists the user's donation projects in a pull-to-refresh XListView, reusing the activity-list
 * layout under a different title. onCreate and each refresh both call loadDonations. That method
 * signs uid and user_token into the donation URL and queues a TypedRequest parsed into
 * UserDonationBean, and JuangKuanCallback handles the reply.
 */
package cn.com.nordevik.gongyi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.adapter.UserDonationAdapter;
import cn.com.nordevik.gongyi.bean.UserDonationBean;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.view.widget.XListView;

import java.util.HashMap;
import java.util.Map;

public class JuangKuanActivity extends BaseActivity implements XListView.OnLoadListener {

    XListView listView;
    UserDonationAdapter donationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gongyihoudong);
        listView = (XListView) findViewById(R.id.listview);
        donationAdapter=new UserDonationAdapter(this);
        listView.setAdapter(donationAdapter);
        // Paging is off because loadDonations sends no page parameter, and onLoadMore only ends
        // the load-more state.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // Shows the refreshing state before the first request is sent from onCreate.
        listView.startRefresh();
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_titlename)).setText("捐款项目");
        loadDonations();
    }

    @Override
    public void onRefresh(XListView listView) {
        loadDonations();
    }

    @Override
    public void onLoadMore(XListView listView) {
        this.listView.stopLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void loadDonations() {
        // Both values must be put before buildSignedUrl, since the signed URL is built from the
        // map at that moment.
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", Preferences.getInstance().getString("user_token"));
        params.put("uid", Preferences.getInstance().getString("uid"));
        String routeUrl = ApiParams.buildSignedUrl("https://api.charity-app.example/user/donation", params);
        TypedRequest<UserDonationBean> typedRequest = new TypedRequest<>(routeUrl, UserDonationBean.class, new JuangKuanCallback(this, this));
        // Queued under the activity's request tag, like the other list screens.
        RequestManager.getInstance(this).addRequest(typedRequest, this.getRequestTag());
    }
}
