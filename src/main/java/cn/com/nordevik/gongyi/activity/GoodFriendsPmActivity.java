/*
 * Shows a ranking among the user's friends, optionally for one donation, below a header view, with
 * the same invite-and-share button as the friend list. onCreate sets up the header, a
 * MineRankAdapter over the shared rankItems list and the formatted invite text. It then reads an
 * optional donation_id extra from the launching intent and calls loadFriendRank. That method signs
 * uid, user_token and, when present, donation_id into the friend_rank URL and queues the request.
 * GoodFriendsPmRankCallback takes the reply, and GoodFriendsPmRefreshListener gets this activity
 * for pull-to-refresh.
 */
package cn.com.nordevik.gongyi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.adapter.MineRankAdapter;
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

public class GoodFriendsPmActivity extends BaseActivity {

    RefleshListView listView;
    private View headerView;
    MineRankAdapter adapter;
    TextView donationRankText;
    private TextView inviteText;
    TextView rankText;
    private String inviteTemplate = "注册时输入我的邀请码【%s】，携手冲上公益排行榜";
    List<MyRankBean.MyRankItemBean> rankItems;

    /**
     * Null unless the launching intent carried donation_id; a missing or empty value leaves
     * donation_id out of the request.
     */
    private String donationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongyipm_list);
        listView = (RefleshListView) findViewById(R.id.listview);
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        rankItems = new ArrayList<>();
        headerView = layoutInflater.inflate(R.layout.gongyi_head, null);
        listView.addHeaderView(headerView);
        // The adapter is given the rankItems list itself, so both refer to one list.
        adapter = new MineRankAdapter(this, rankItems);
        listView.setAdapter(adapter);

        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titlename)).setText("好友排名");

        donationRankText = (TextView) (headerView.findViewById(R.id.tv_pm));
        inviteText = (TextView)findViewById(R.id.tv_othaer);
        rankText = (TextView) (headerView.findViewById(R.id.tv_jxf));

        inviteText.setVisibility(View.VISIBLE);
        inviteText.setText("邀请好友");

        // Replaces the %s once with the stored login code; the field then holds finished text, and
        // formatting it again would change nothing.
        inviteTemplate = String.format(inviteTemplate,
                Preferences.getInstance().getString("login_code"));
        inviteText.setOnClickListener(this);

        listView.showRefreshing();
        listView.setOnRefreshListener(new GoodFriendsPmRefreshListener(this));

        // Read before loadFriendRank so the very first request already carries the donation id.
        if (getIntent().hasExtra("donation_id")) {
            donationId = getIntent().getStringExtra("donation_id");
        }
        loadFriendRank();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_othaer:
                // Same share call as the friend list: anchored at the invite view, using the
                // formatted invite text and the shareUrl resource.
                ShareDialog.show(this, findViewById(R.id.tv_othaer),
                        "和我一起组建公益小分队吧！",
                        inviteTemplate,
                        "http://api.charity-app.example/Public/images/ic_launcher.png",
                        getString(R.string.shareUrl),
                        null);
                break;
        }
    }

    final void loadFriendRank() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", Preferences.getInstance().getString("uid"));
        params.put("user_token", Preferences.getInstance().getString("user_token"));
        // TextUtils.isEmpty is true for both null and "", so the parameter is sent only when
        // non-empty; for example, "12" adds donation_id=12 to the signed parameters.
        if (!TextUtils.isEmpty(donationId)) {
            params.put("donation_id", donationId);
        }
        String routeUrl = ApiParams.buildSignedUrl("https://api.charity-app.example/user/friend_rank", params);
        TypedRequest<MyRankBean> typedRequest = new TypedRequest<>(routeUrl, MyRankBean.class, new GoodFriendsPmRankCallback(this, this));
        RequestManager.getInstance(this).addRequest(typedRequest, this.getRequestTag());
    }
}
