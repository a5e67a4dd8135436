/*
 * Shows the user's friends below a header view, with an invite button that opens a share dialog.
 * onCreate builds the list, header and adapter around one shared rankItems list. It then turns the
 * invite template into the final message using the stored login code, shows the refreshing state
 * and calls loadFriends. loadFriends queues a signed friend-list request, and
 * GoodFriendsListCallback receives the reply. GoodFriendsRefreshListener is given this activity
 * for pull-to-refresh.
 */
package cn.com.nordevik.gongyi.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.adapter.MineGongyiAdapter;
import cn.com.nordevik.gongyi.bean.MyRankBean;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.share.ShareDialog;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.view.RefleshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodFriendsActivity extends BaseActivity {

    RefleshListView listView;
    private View headerView;
    MineGongyiAdapter adapter;
    TextView friendCountText;
    private TextView jxfText;
    private TextView inviteText;
    List<MyRankBean.MyRankItemBean> rankItems;
    /**
     * Holds a %s placeholder until onCreate formats it, after which it holds the finished text;
     * for example, login code AB12 gives "注册时输入我的邀请码【AB12】，携手冲上公益排行榜".
     */
    private String inviteTemplate = "注册时输入我的邀请码【%s】，携手冲上公益排行榜";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongyipm_list);
        listView = (RefleshListView) findViewById(R.id.listview);
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        // The same list object is handed to the adapter, so the activity and adapter share it.
        rankItems = new ArrayList<MyRankBean.MyRankItemBean>();
        headerView = layoutInflater.inflate(R.layout.gongyi_head, null);
        listView.addHeaderView(headerView);
        adapter = new MineGongyiAdapter(this, rankItems);
        listView.setAdapter(adapter);

        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titlename)).setText("我的好友");

        friendCountText = (TextView) (headerView.findViewById(R.id.tv_pm));
        // Unlike the two header fields, the invite button is looked up in the activity layout, not
        // in headerView.
        inviteText = (TextView)findViewById(R.id.tv_othaer);
        jxfText = (TextView) (headerView.findViewById(R.id.tv_jxf));

        inviteText.setVisibility(View.VISIBLE);
        inviteText.setText("邀请好友");
        // Formats in place, so it must run only once; a second call would find no placeholder and
        // leave the text unchanged.
        inviteTemplate = String.format(inviteTemplate,
                Preferences.getInstance().getString("login_code"));
        inviteText.setOnClickListener(this);

        listView.showRefreshing();
        listView.setOnRefreshListener(new GoodFriendsRefreshListener(this));

        loadFriends();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_othaer:
                // Anchored at the invite view; the message is the formatted inviteTemplate and the
                // link comes from the shareUrl string resource.
                ShareDialog.show(this, findViewById(R.id.tv_othaer),
                        "和我一起组建公益小分队吧！",
                        inviteTemplate,
                        "http://api.charity-app.example/Public/images/ic_launcher.png",
                        getString(R.string.shareUrl),
                        null);
                break;
        }
    }

    /**
     * Package-private, so classes in this package can call it too; each call queues a new request
     * under the activity's request tag.
     */
    final void loadFriends() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", Preferences.getInstance().getString("uid"));
        params.put("user_token", Preferences.getInstance().getString("user_token"));
        String routeUrl = ApiParams.buildSignedUrl("https://api.charity-app.example/user/friendlist", params);
        TypedRequest<MyRankBean> typedRequest = new TypedRequest<>(routeUrl, MyRankBean.class, new GoodFriendsListCallback(this, this));
        RequestManager.getInstance(this).addRequest(typedRequest, this.getRequestTag());
    }
}
