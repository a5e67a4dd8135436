/*
 * Shows the user's love-record history in a RefleshListView backed by LoveRecordAdapter. On
 * create, it shows the refresh header and requests the record list through a signed URL carrying
 * uid and user_token. The parsed RecordsBean goes to LoveStoryRecordsCallback, and pull-to-refresh
 * and load-more are handled by listener objects that receive this activity.
 */
package cn.com.nordevik.gongyi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.adapter.LoveRecordAdapter;
import cn.com.nordevik.gongyi.bean.LoverecorBean;
import cn.com.nordevik.gongyi.bean.RecordsBean;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.view.RefleshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoveStroryAcivity extends BaseActivity {
    RefleshListView listView;
    LoveRecordAdapter adapter;
    /**
     * Created empty in onCreate and given to the adapter at construction.
     */
    List<LoverecorBean> loveRecords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lovestory_list);
        loveRecords = new ArrayList<LoverecorBean>();
        adapter = new LoveRecordAdapter(this, loveRecords);
        listView = (RefleshListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_titlename);
        title.setText("爱心历程");
        // 下拉刷新
        listView.setOnRefreshListener(new LoveStoryRefreshListener(this));
        // 加载更多
        listView.setOnLoadMoreListener(new LoveStoryLoadMoreListener(this));

        // Shows the refresh header before the first request so the list shows it is loading.
        listView.showRefreshing();
        loadRecords();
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
     * Reads uid and user_token from preferences at call time. Both are folded into the signed URL,
     * so the request has no body parameters.
     */
    private void loadRecords() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", Preferences.getInstance().getString("uid"));
        params.put("user_token", Preferences.getInstance().getString("user_token"));
        String url = ApiParams.buildSignedUrl("https://api.donation-platform.example/package/loverecordlist", params);
        TypedRequest<RecordsBean> request = new TypedRequest<RecordsBean>(url, RecordsBean
                .class, new LoveStoryRecordsCallback(this, this));
        RequestManager.getInstance(this).addRequest(request, getRequestTag());
    }
}
