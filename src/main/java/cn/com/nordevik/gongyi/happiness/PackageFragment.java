/*
 * Shows the happiness-package screen: a pull-to-refresh list whose adapter receives the step
 * count, calorie totals, the redeemable love items and a tip message. Data comes from three
 * network requests (item list, records, exchange), whose callbacks write back into the
 * package-private fields. More data comes from UserDataManager listeners. The eat-data and
 * package-count listeners live from onCreate to onDestroy, while the step and complete listeners
 * are added in initViews and removed in onDestroyView. Anything that touches adapter, listView,
 * calorieMap or loadingDialog needs initViews to have run first.
 */
package cn.com.nordevik.gongyi.happiness;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.activity.MessageActivity;
import cn.com.nordevik.gongyi.activity.SettingInfoActivity;
import cn.com.nordevik.gongyi.adapter.HappinessAdapter;
import cn.com.nordevik.gongyi.app.MyApp;
import cn.com.nordevik.gongyi.bean.FoodBean;
import cn.com.nordevik.gongyi.bean.FoodListBean;
import cn.com.nordevik.gongyi.bean.LoveitemBean;
import cn.com.nordevik.gongyi.bean.RecordsBean;
import cn.com.nordevik.gongyi.bean.SendLove;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.storage.TextFileStore;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.util.LogUtil;
import cn.com.nordevik.gongyi.util.PrefsUtil;
import cn.com.nordevik.gongyi.util.StringUtils;
import cn.com.nordevik.gongyi.view.LoadingDialog;
import cn.com.nordevik.gongyi.view.widget.XListView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PackageFragment extends BaseFragment implements
		UserDataManager.EatDataListener, UserDataManager.CompleteListener, UserDataManager.PackageCountListener,UserDataManager.StepListener,XListView.OnLoadListener {
	
	private View rootView;
	/**
	 * Shared with the callbacks in this package; null until initViews.
	 */
	HappinessAdapter adapter;
	XListView listView;
	/**
	 * Last item list from the server. It is null until LoveItemCallback succeeds, and
	 * ExchangeClickCallback and onPackageCountChanged both check it for null.
	 */
	LoveitemBean loveItems;
	/**
	 * Created in initViews; exchangeItem shows it, and the item and exchange callbacks dismiss it.
	 */
	LoadingDialog loadingDialog;

	public static Fragment newInstance(){
		return new PackageFragment();
	}
	
	Preferences prefs;
	
	@Override
	public void onCreate(Bundle b){
		super.onCreate(b);
		// Listeners are registered in onCreate, before the view exists, so callbacks can arrive before
		// initViews has set adapter.
		UserDataManager.getInstance(getActivity()).addEatDataListener(this);
		prefs = Preferences.getInstance();
		UserDataManager.getInstance(getActivity()).addPackageCountListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup contaner, Bundle b){
		rootView = inflater.inflate(R.layout.fragemnt_happinespackage, contaner,false);
		initViews();
		return rootView;
	}

	/**
	 * Mirrors initViews, which adds the step and complete listeners each time the view is created.
	 */
	@Override
	public void onDestroyView(){
		super.onDestroyView();
		UserDataManager.getInstance(getActivity()).removeStepListener(this);
		UserDataManager.getInstance(getActivity()).removeCompleteListener(this);
	}

	/**
	 * Undoes the two registrations made in onCreate.
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		UserDataManager.getInstance(getActivity()).removeEatDataListener(this);
		UserDataManager.getInstance(getActivity()).removePackageCountListener(this);
	}

	/**
	 * Repeats the three loads from initViews; LoveItemCallback.onFinish ends the refresh.
	 */
	@Override
	public void onRefresh(XListView view) {
		computeCalories();
		loadItemList();
		loadRecords();
	}
	
	private void initViews(){
		adapter = new HappinessAdapter(getActivity(), getChildFragmentManager());
		listView = (XListView) rootView.findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.stopRefresh();
		ImageView view = (ImageView) rootView.findViewById(R.id.iv_back);
		view.setImageResource(R.drawable.btn_edit);
		// The fragment itself handles the clicks on both header icons; see onClick.
		view.setOnClickListener(this);
		ImageView viewmessage = (ImageView) rootView.findViewById(R.id.iv_message);
		viewmessage.setImageResource(R.drawable.message_no);
		viewmessage.setOnClickListener(this);
		viewmessage.setVisibility(View.VISIBLE);
		TextView title = (TextView) rootView.findViewById(R.id.tv_titlename);
		title.setText(getString(R.string.happinesspackage));
		// calorieMap is created here, so computeCalories must not run before initViews.
		calorieMap = new HashMap<>();
		loadingDialog = new LoadingDialog(getActivity());
		UserDataManager.getInstance(getActivity()).addStepListener(this);
		// The step count is seeded from step.txt. On IOException, currentStep keeps its previous
		// value, which is 0 on first creation.
		try {
			currentStep = CommonUtils.parseIntOrZero(new TextFileStore("step.txt").readContent());
		} catch (IOException e) {
			e.printStackTrace();
		}
		adapter.setStepCount(currentStep);
		// Item taps go to ExchangeClickCallback, which calls back into exchangeItem.
		adapter.setListener(new ExchangeClickCallback(this));
		UserDataManager.getInstance(getActivity()).addCompleteListener(this);
		computeCalories();
		loadItemList();
		loadRecords();
	}
	
	/**
	 * Maps each eat-record key to its calorie total; computeCalories clears and refills it.
	 */
	private Map<String,Integer> calorieMap;
	
	// Sums the calories of each day's eaten food, looked up in the cached food list
	private void computeCalories(){
		String foodListJson = PrefsUtil.getInstance(MyApp.getAppContext(),
				"cn.com.nordevik.gongyi").get("key_eat");
		// Without a cached food list, both the map and the adapter are left as they were.
		if (!StringUtils.isEmpty(foodListJson)) {
			calorieMap.clear();
			Gson gson = new Gson();
			FoodListBean foodListBean = gson.fromJson(foodListJson,
					FoodListBean.class);
			if (null != foodListBean) {
				Map<String, String[]> eatRecords = UserDataManager.getInstance(getActivity()).getEatRecords();
				// With no eat records the map is cleared but setEatCounts is skipped, so the
				// adapter keeps its earlier totals.
				if(null != eatRecords && eatRecords.size() != 0){
					for(String mealKey: eatRecords.keySet()){
						String[] foods = eatRecords.get(mealKey);
						int calorie = 0;
						// For each eaten food id, every category's list is searched. The break
						// leaves only the inner list, so an id that appears in two categories adds
						// its calorie once per category. For example, ids a and b with calories
						// 120 and 80 give 200.
						for(String id: foods){
							for(FoodBean bean: foodListBean.getFood()){
								for(FoodBean.FoodBeanList f: bean.getList()){
									if(id.equals(f.getFood_id())){
										calorie +=CommonUtils.parseIntOrZero(f.getCalorie());
										break;
									}
								}
							}
						}
						calorieMap.put(mealKey, calorie);
					}
					adapter.setEatCounts(calorieMap);
				}
			}
		}
	}
	
	/**
	 * Holds the last positive step count, which onStepChanged compares against.
	 */
	int currentStep;
	/**
	 * Set only by ExchangeResultCallback, so onPackageCountChanged compares against the count from
	 * the last exchange (0 before any).
	 */
	int packages;
	
	@Override
	public void onLoadMore(XListView view) {
		listView.stopLoadMore();
	}
	
	@Override
	public void onClick(View v) {
		// iv_back opens settings with key_data set to true; iv_message opens the message screen.
		switch(v.getId()){
		case R.id.iv_back:
			Intent i = new Intent(getActivity(),SettingInfoActivity.class);
			i.putExtra("key_data", true);
			startActivity(i);
			break;
		case R.id.iv_message:
			Intent msgIntent = new Intent(getActivity(),MessageActivity.class);
			startActivity(msgIntent);
			break;
		}
		
	}
	
	/**
	 * Sends the signed item-list request; LoveItemCallback stores the result in loveItems and
	 * updates the adapter.
	 */
	private void loadItemList(){
		Map<String,Object> vars = new HashMap<>();
		vars.put("user_token", Preferences.getInstance().getString("user_token"));
		vars.put("uid", Preferences.getInstance().getString("uid"));
		TypedRequest<LoveitemBean> request = new TypedRequest<>(ApiParams.buildSignedUrl("https://api.charityapp.example/package/itemlist", vars), LoveitemBean.class, new LoveItemCallback(this, getActivity()));
		RequestManager.getInstance(getActivity()).addRequest(request, getRequestTag());
	}

	@Override
	public void onEatDataChanged() {
		// Before initViews there is no adapter to fill; initViews computes the calories itself.
		if(adapter != null){
			computeCalories();
		}
	}
	
	private void loadRecords(){
		Map<String,Object> vars = new HashMap<>();
		vars.put("type", "1");
		String url = ApiParams.buildSignedUrl("http://api.charityapp.example/user/wenxin", vars);
		LogUtil.logInfo(url);
		// RecordsCallback passes the server's message to adapter.setTip.
		TypedRequest<RecordsBean> request = new TypedRequest<>(url, RecordsBean.class, new RecordsCallback(this, getActivity()));
		RequestManager.getInstance(getActivity()).addRequest(request, getRequestTag());
	}
	
	/**
	 * Called by ExchangeClickCallback with a non-null id. The loading dialog shown here is
	 * dismissed in ExchangeResultCallback.onFinish, so initViews must already have created it.
	 */
	void exchangeItem(String itemId){
		loadingDialog.show();
		loadingDialog.setMessage("提交数据中...");
		HashMap map = new HashMap<>();
		map.put("itemId", itemId);
		map.put("user_token", Preferences.getInstance().getString("user_token"));
		map.put("uid", Preferences.getInstance().getString("uid"));
		// The parameters go through ApiParams.addCommonParams as a separate map instead of being
		// signed into the URL, as the list requests do.
		TypedRequest<SendLove> request = new TypedRequest<>("https://api.charityapp.example/package/itemexchange", ApiParams.addCommonParams(map), SendLove.class, new ExchangeResultCallback(this, getActivity(), itemId));
		RequestManager.getInstance(getActivity()).addRequest(request, getRequestTag());
	}

	@Override
	public void onStepChanged(int step) {
		// Ignores repeated and non-positive counts, so a zero reading never overwrites the value
		// loaded from step.txt.
		if(currentStep != step){
			LogUtil.logInfo("step:"+step);
			if(step > 0){
				currentStep = step;
				adapter.setStepCount(step);
			}
		}
	}

	@Override
	public void onComplete() {
		listView.stopRefresh();
		computeCalories();
		loadItemList();
	}

	@Override
	public void onPackageCountChanged(int count) {
		// With no list loaded, the new count is dropped, and LoveItemCallback later supplies its
		// own count.
		if(packages != count && loveItems != null){
			loveItems.setPackages(count);
			adapter.setLoveItems(loveItems);
		}
	}
}
