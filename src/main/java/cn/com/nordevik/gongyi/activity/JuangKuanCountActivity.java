/*
 * Shows package records requested with donation set to 1, under a header that holds a total, in a
 * RefleshListView. onCreate attaches the header, binds a MyPackageAdapter to the packageItems list
 * it shares with the activity, shows the refreshing state and calls loadPackages. That method
 * signs uid, donation and user_token into the package URL and queues a request;
 * JuangKuanCountCallback receives the MyPackeBena reply. Pull-to-refresh goes through
 * JuangKuanCountRefreshListener, which is given this activity.
 */
package cn.com.nordevik.gongyi.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.adapter.MyPackageAdapter;
import cn.com.nordevik.gongyi.bean.MyPackeBena;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.view.RefleshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JuangKuanCountActivity extends BaseActivity {

    RefleshListView listView;
    private View headerView;
    MyPackageAdapter adapter;
    TextView totalText;
    List<MyPackeBena.MyPackeItemBena> packageItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juangkuang_list);
        listView = (RefleshListView) findViewById(R.id.listview);
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        headerView = layoutInflater.inflate(R.layout.juangkuang_head, null);
        // The header comes from juangkuang_head, so tv_pm below is looked up in it rather than in
        // the activity layout.
        listView.addHeaderView(headerView);

        packageItems = new ArrayList<>();
        // The adapter gets the packageItems list itself, so both refer to one list.
        adapter = new MyPackageAdapter(this, packageItems);

        listView.setAdapter(adapter);

        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titlename)).setText("捐赠总数");

        totalText = (TextView) (headerView.findViewById(R.id.tv_pm));

        // Shows the refreshing state at once, before loadPackages sends the first request.
        listView.showRefreshing();
        listView.setOnRefreshListener(new JuangKuanCountRefreshListener(this));

        loadPackages();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Package-private, so classes in this package can call it too; each call queues a fresh
     * request under the activity's request tag.
     */
    final void loadPackages() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", Preferences.getInstance().getString("uid"));
        // donation is fixed at "1" and is the only parameter besides the user's uid and token.
        params.put("donation", "1");
        params.put("user_token", Preferences.getInstance().getString("user_token"));
        String routeUrl = ApiParams.buildSignedUrl("https://api.charity-app.example/user/package", params);
        TypedRequest<MyPackeBena> typedRequest = new TypedRequest<>(routeUrl, MyPackeBena.class, new JuangKuanCountCallback(this, this));
        RequestManager.getInstance(this).addRequest(typedRequest, this.getRequestTag());
    }
}
