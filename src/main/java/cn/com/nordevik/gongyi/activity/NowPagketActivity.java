/*
 * Shows the signed-in user's current packages in a pull-to-refresh list with a header row.
 * onCreate builds the views and shows the refreshing indicator. It then attaches
 * NowPackageRefreshListener and starts the first load. loadData builds a signed URL from the
 * stored uid and user_token and queues it under the activity's request tag. NowPackageCallback
 * receives the parsed MyPackeBena. packetItems is the list given to MyPackAdapter, and totalText
 * is the total field inside the header.
 */
package cn.com.nordevik.gongyi.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.adapter.MyPackAdapter;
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

public class NowPagketActivity extends BaseActivity {

	RefleshListView listView;
	private View headerView;
	MyPackAdapter adapter;
	List<MyPackeBena.MyPackeItemBena> packetItems;
	TextView totalText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.juangkuang_list);
		initViews();
		initData();
		loadData();
	}
	
	private void initViews(){
		listView = (RefleshListView) findViewById(R.id.listview);
		
		headerView = LayoutInflater.from(this).inflate(R.layout.juangkuang_head, null);
		// The header is added before setAdapter. On platform versions before KitKat, ListView
		// throws if a header is added after an adapter is set.
		listView.addHeaderView(headerView);
		
		packetItems = new ArrayList<MyPackeBena.MyPackeItemBena>();
		adapter = new MyPackAdapter(this, packetItems);
		listView.setAdapter(adapter);
		
		
		// setting titles
		findViewById(R.id.iv_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_titlename)).setText("现有幸福包");
		totalText = (TextView) headerView.findViewById(R.id.tv_pm);
	}
	
	private void initData(){
		// The indicator is shown before the refresh listener is attached and before loadData runs,
		// so the first load looks like a refresh.
		listView.showRefreshing();
		listView.setOnRefreshListener(new NowPackageRefreshListener(this));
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
	 * Both credentials are read from Preferences on every call, so a refresh uses whatever session
	 * is stored at that moment. The request is grouped under getRequestTag() with the activity's
	 * other requests.
	 */
	final void loadData(){
		Map<String,String> params = new HashMap<String,String>();
		params.put("uid",Preferences.getInstance().getString("uid"));
		params.put("user_token",Preferences.getInstance().getString("user_token"));
		String url = ApiParams.buildSignedUrl("https://api.charitysteps.example/user/package", params);
		TypedRequest<MyPackeBena> request = new TypedRequest<MyPackeBena>(url,
				MyPackeBena.class, new NowPackageCallback(this,this));
		RequestManager.getInstance(this).addRequest(request,getRequestTag());
	}
}
