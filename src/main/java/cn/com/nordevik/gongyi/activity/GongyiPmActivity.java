/*
 * Shows the user's charity ranking: a header with two rank text fields sits above a list bound to
 * rankItems through MineRankAdapter. onCreate shows the refresh indicator, reads an optional
 * donation_id extra and calls loadRankData. That method sends uid and user_token, adds donation_id
 * when present, and chooses the endpoint by the same test. The result goes to GongyiPmRankCallback
 * together with this activity.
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
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.view.RefleshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GongyiPmActivity extends BaseActivity {

	RefleshListView listView;
	private View headView;

	MineRankAdapter adapter;
	List<MyRankBean.MyRankItemBean> rankItems;

	TextView rankText;
	TextView donationRankText;

	/**
	 * Stays null unless the intent carries "donation_id"; it selects both the endpoint and the
	 * extra parameter.
	 */
	private String donationId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongyipm_list);

		listView = (RefleshListView) findViewById(R.id.listview);
		headView = LayoutInflater.from(this).inflate(R.layout.gongyi_head, null);
		listView.addHeaderView(headView);

		rankItems = new ArrayList<MyRankBean.MyRankItemBean>();
		adapter = new MineRankAdapter(this, rankItems);
		listView.setAdapter(adapter);

		findViewById(R.id.iv_back).setOnClickListener(this);

		((TextView) findViewById(R.id.tv_titlename)).setText("公益排名");

		rankText = (TextView) headView.findViewById(R.id.tv_pm);
		donationRankText = (TextView) headView.findViewById(R.id.tv_jxf);

		listView.setOnRefreshListener(new GongyiPmRefreshListener(this));

		// The refresh indicator is shown before the first load starts.
		listView.showRefreshing();

		if (getIntent().hasExtra("donation_id")) {
			donationId = getIntent().getStringExtra("donation_id");
		}

		loadRankData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}

	}

	final void loadRankData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", Preferences.getInstance().getString("uid"));
		params.put("user_token", Preferences.getInstance().getString("user_token"));

		// TextUtils.isEmpty treats null and "" alike, and both lead to the overall rank endpoint
		// without a donation_id.
		if (!TextUtils.isEmpty(donationId)) {
			params.put("donation_id", donationId);
		}

		// Without a donation id the request goes to user/rank; with one it goes to
		// user/userAlongRank.
		TypedRequest<MyRankBean> pmRankRequest = new TypedRequest<MyRankBean>(ApiParams.buildSignedUrl(
				TextUtils.isEmpty(donationId) ? "https://api.charity.example/user/rank"
						: "https://api.charity.example/user/userAlongRank", params), MyRankBean.class,
				new GongyiPmRankCallback(this, this));
		RequestManager.getInstance(this).addRequest(pmRankRequest, getRequestTag());
	}

}
