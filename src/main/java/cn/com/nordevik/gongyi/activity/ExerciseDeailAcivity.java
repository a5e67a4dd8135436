/*
 * Shows the details of one charity activity, chosen by the "key_activityId" intent extra, and lets
 * the user sign up, toggle a like and share it. onCreate stacks three inflated header views above
 * a list whose adapter is bound to the events list, wires the click and list listeners, and then
 * calls loadDetail. bindData fills every header from activityDetail and reads that field without a
 * null check, so it must be set before bindData runs. The sign-up, like and detail requests each
 * go out under getRequestTag and report to their own callback classes, which receive this
 * activity.
 */
package cn.com.nordevik.gongyi.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.adapter.ExerciseDetailAdapter;
import cn.com.nordevik.gongyi.bean.ExerciseDeailBean;
import cn.com.nordevik.gongyi.bean.ExerciseDeailBean.Events;
import cn.com.nordevik.gongyi.bean.RegistrationBean;
import cn.com.nordevik.gongyi.bean.SetUserLoveBean;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.util.ScreenUtil;
import cn.com.nordevik.gongyi.util.StringUtils;
import cn.com.nordevik.gongyi.util.ToastUtils;
import cn.com.nordevik.gongyi.view.HttpImageView;
import cn.com.nordevik.gongyi.view.LoadingDialog;
import cn.com.nordevik.gongyi.view.RefleshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExerciseDeailAcivity extends BaseActivity {

	RefleshListView listView;
	ExerciseDetailAdapter adapter;

	WebView webView;
	/**
	 * Created once in onCreate and handed to ExerciseDetailAdapter; it is public, so code outside
	 * this class can fill it.
	 */
	public List<Events> events;
	private View headView;
	private View detailHeadView;
	private View eventsHeadView;

	private HttpImageView bannerImage;
	private HttpImageView bodyImage;

	TextView summaryText;
	TextView typeText;

	TextView nameText;
	TextView timeText;
	TextView placeText;
	TextView peopleText;
	TextView startTimeText;
	TextView updateTimeText;
	TextView endTimeText;
	private LayoutInflater inflater;

	TextView signUpCountText;
	TextView attentionCountText;
	String activityId;
	/**
	 * Neither detail field is assigned in this class, so both stay null until another class sets
	 * them; the like and share branches of onClick check for null first.
	 */
	ExerciseDeailBean activityDetail;
	/**
	 * The like toggle reads this: getClick() == 1 is treated as already liked.
	 */
	ExerciseDeailBean activityState;
	LoadingDialog loadingDialog;
	Animation scaleAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercisedeatil);
		// Without the extra the else branch finishes the activity at once, and no views are wired.
		if (getIntent().hasExtra("key_activityId")) {
			activityId = getIntent().getStringExtra("key_activityId");
			// An empty id or the literal "0" counts as missing: a toast is shown, and the early
			// return skips all view setup.
			if (StringUtils.isEmpty(activityId) || "0".equals(activityId)) {
				ToastUtils.show("参数缺失");
				finish();
				return;
			}
			// header
			listView = (RefleshListView) findViewById(R.id.listview);
			events = new ArrayList<Events>();

			adapter = new ExerciseDetailAdapter(this, events);
			// This local inflater builds only the headers; bindData uses the inflater field
			// assigned near the end of onCreate.
			LayoutInflater inflater = LayoutInflater.from(this);
			headView = inflater.inflate(R.layout.exercise_head, null);
			detailHeadView = inflater.inflate(R.layout.exercise_head_2, null);
			eventsHeadView = inflater.inflate(R.layout.exercise_head_3, null);

			// The sort switch sits in the events header, and its listener gets this activity.
			CheckBox checkBox = (CheckBox) eventsHeadView.findViewById(R.id.toggle_switch);
			checkBox.setOnCheckedChangeListener(new SortOrderListener(this));

			summaryText = (TextView) headView.findViewById(R.id.canyu);
			nameText = (TextView) headView.findViewById(R.id.canyu2);

			timeText = (TextView) detailHeadView.findViewById(R.id.tv_time);
			placeText = (TextView) detailHeadView.findViewById(R.id.tv_pace);
			typeText = (TextView) detailHeadView.findViewById(R.id.tv_fs);
			headName = (TextView) eventsHeadView.findViewById(R.id.head_name);

			// Both counters are looked up on the activity layout itself, not in a header view.
			signUpCountText = (TextView) findViewById(R.id.btn_fph); // 多少人一报名
			attentionCountText = (TextView) findViewById(R.id.btn_ph); // 多少人一关注

			peopleText = (TextView) detailHeadView.findViewById(R.id.tv_people);

			webView = (WebView) detailHeadView.findViewById(R.id.web);
			webView.setWebViewClient(new WebViewClient());
			webView.setWebChromeClient(new ExerciseChromeClient(this));
			WebSettings settings = webView.getSettings();
			settings.setSupportZoom(true); // 支持缩放
			// Serves cached pages whenever a copy exists, even a stale one, and uses the network
			// only otherwise.
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			// File access is off while JavaScript is on; alerts from page scripts go to
			// ProgressWebChromeClient.onJsAlert.
			settings.setAllowFileAccess(false);
			settings.setJavaScriptEnabled(true);
			settings.setBuiltInZoomControls(false); // 不显示缩放工具
			settings.setDefaultTextEncodingName("GBK");// 设置字符编码
			webView.requestFocus();
			webView.setWebChromeClient(new ProgressWebChromeClient());

			// The order of addHeaderView fixes the screen order: banner header, detail header,
			// events header, then the adapter rows.
			listView.addHeaderView(headView);
			listView.addHeaderView(detailHeadView);
			listView.addHeaderView(eventsHeadView);

			listView.setAdapter(adapter);

			listView.setOnLoadMoreListener(new ExerciseLoadMoreListener(this));
			listView.setOnRefreshListener(new ExerciseRefreshListener(this));

			// A user already recorded as signed up gets the "on" background and no click listener,
			// so no sign-up request can be sent from this screen.
			if (UserDataManager.getInstance(this).hasExercise(activityId)) {
				findViewById(R.id.btn_send).setBackgroundResource(R.drawable.buy_bgon);
				((Button) findViewById(R.id.btn_send)).setText("已经报名");
			}
			else {
				findViewById(R.id.btn_send).setOnClickListener(this);
			}

			zanImage = (ImageView) findViewById(R.id.btn_zan);
			findViewById(R.id.iv_back).setOnClickListener(this);
			findViewById(R.id.btn_share).setOnClickListener(this);
			zanImage.setOnClickListener(this);
			((TextView) findViewById(R.id.tv_titlename)).setText("活动详情");

			scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);

			// The refresh indicator is shown before loadDetail, so it is visible while the first
			// request runs.
			listView.showRefreshing();
			loadingDialog = new LoadingDialog(this);
			this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			loadDetail();
		}
		else {
			finish();
		}
	}

	TextView headName;

	/**
	 * The banner URL feeds two views: the top image is scaled to the screen width, and the events
	 * header image gets an error image and a 6-pixel corner radius.
	 */
	final void bindData() {
		bannerImage = (HttpImageView) headView.findViewById(R.id.iv_pic);
		bannerImage.loadImageWithWidth(this.activityDetail.getBanner(),
				RequestManager.getInstance(ExerciseDeailAcivity.this).getImageLoader(), ScreenUtil.getScreenWidth(this));

		this.nameText.setText(this.activityDetail.getName());
		headName.setText(this.activityDetail.getName());
		this.summaryText.setText(this.activityDetail.getSummary());

		this.timeText.setText(this.activityDetail.getStart_time());

		peopleText.setText(this.activityDetail.getJoinNum());

		this.placeText.setText(this.activityDetail.getActivity_place());

		this.typeText.setText(this.activityDetail.getActive_type());

		// getContent must not be null, or replaceAll throws.
		String body = this.activityDetail.getContent();
		// Widens every image to the view width; both "<img " and "<IMG " are matched, and the
		// upper-case form is rewritten in lower case, e.g. "<IMG src=a>" becomes "<img
		// style=\"width: 100%;\"  src=a>".
		String urlIntro = String.format("<html><body><div>%s</div></body></html>",
				body.replaceAll("<img ", "<img style=\"width: 100%;\" ").replaceAll("<IMG ", "<img style=\"width: 100%;\"  "));
		// The asset base URL makes relative references in the HTML resolve under android_asset.
		webView.loadDataWithBaseURL("file:///android_asset/new2.html", urlIntro, "text/html", "utf-8", null);

		bodyImage = (HttpImageView) eventsHeadView.findViewById(R.id.iv_body);
		bodyImage.loadImage(this.activityDetail.getBanner(),
				RequestManager.getInstance(ExerciseDeailAcivity.this).getImageLoader());
		bodyImage.setErrorImage(R.drawable.error_pic);
		bodyImage.setCornerRadius(6);

		// Counts are inserted as text, e.g. a usercount of 12 gives "12 人报名".
		this.signUpCountText.setText(String.format("%s 人报名", activityDetail.getUsercount()));
		this.attentionCountText.setText(String.format("%s 人关注", activityDetail.getClicks()));

		View contentview = null;
		LinearLayout ll = (LinearLayout) detailHeadView.findViewById(R.id.ll_body);

		// Status selects the panel layout: 0, 1 and 9 each have one, and any other value leaves
		// contentview null.
		switch (activityDetail.getStatus()) {
		case 0:// 即将开始
			contentview = inflater.inflate(R.layout.love_contents_begin, null);
			break;

		case 1:// 正在进行
			contentview = inflater.inflate(R.layout.love_contents_afooting, null);
			break;

		case 9:// 已经结束
			contentview = inflater.inflate(R.layout.love_contents_end, null);
			break;
		default:
			break;
		}
		// The old panel is removed before the null return, so an unknown status leaves the
		// container empty rather than showing the previous panel.
		ll.removeAllViews();
		if (contentview == null) {
			return;
		}
		startTimeText = (TextView) contentview.findViewById(R.id.time1);
		updateTimeText = (TextView) contentview.findViewById(R.id.time2);
		endTimeText = (TextView) contentview.findViewById(R.id.time3);
		// All three dates pass through CommonUtils.formatMonthDay before display.
		this.startTimeText.setText(CommonUtils.formatMonthDay(this.activityDetail.getStart_time()));
		this.updateTimeText.setText(CommonUtils.formatMonthDay(this.activityDetail.getUpdate_time()));
		this.endTimeText.setText(CommonUtils.formatMonthDay(this.activityDetail.getEnd_time()));
		ll.addView(contentview);
	}

	/**
	 * When the page reports progress 100, the adapter is told to refresh; JavaScript alerts are
	 * shown as toasts, cancelled, and reported as handled (true), so the WebView shows no dialog
	 * of its own.
	 */
	private class ProgressWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int progress) {
			if (progress == 100) {
				adapter.notifyDataSetChanged();
			}
			super.onProgressChanged(view, progress);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			ToastUtils.show(message);
			result.cancel();
			return true;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

	}

	ImageView zanImage;

	/**
	 * The content view is set after show(), so it replaces the layout the AlertDialog installs
	 * when shown; btn_close can only be found after that, and setLayout then stretches the window
	 * to full screen.
	 */
	final void showRewardDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.popu_baom_reward);
		alertDialog.findViewById(R.id.btn_close).setOnClickListener(new ExerciseDialogListener(this, alertDialog));
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_send:

			// The dialog is shown with the sign-up text before the request is sent.
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this);
			}
			loadingDialog.show();
			loadingDialog.setLoadingText("报名中...");

			signUp();

			break;
		case R.id.btn_zan:
			// The request sends the opposite state: status 0 (reset) when click is 1, otherwise
			// status 1. Nothing is sent while activityState is null.
			if (activityState != null) {
				if (activityState.getClick() == 1) {
					likeActivity(activityState.getActivity_id(), 0);
				}
				else {
					likeActivity(activityState.getActivity_id(), 1);
				}
			}
			break;
		case R.id.btn_share:
			if (activityDetail != null) {
				// The banner is fetched through the shared image loader first, and
				// ShareResultListener receives the loaded image.
				RequestManager.getInstance(ExerciseDeailAcivity.this).getImageLoader()
						.get(activityDetail.getBanner(), new ShareResultListener(this));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Status 1 posts to activeClick and any other value to activeResetClick; the same status is
	 * also passed to ExerciseLikeCallback.
	 */
	private void likeActivity(final String id, final int status) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("activity_id", id);
		params.put("uid", Preferences.getInstance().getString("uid"));
		// Sends uid and activity_id with the common parameters.
		String url = status == 1 ? "http://api.charity.example/activity/activeClick"
				: "http://api.charity.example/activity/activeResetClick";
		TypedRequest<SetUserLoveBean> likeActivityRequest = new TypedRequest<SetUserLoveBean>(url, ApiParams.addCommonParams(params),
				SetUserLoveBean.class, new ExerciseLikeCallback(this, this, status));

		RequestManager.getInstance(this).addRequest(likeActivityRequest, getRequestTag());
	}

	/**
	 * Builds a signed URL from the id and uid, and passes the response to ExerciseDetailCallback
	 * together with this activity.
	 */
	final void loadDetail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", activityId);
		params.put("uid", Preferences.getInstance().getString("uid"));

		TypedRequest<ExerciseDeailBean> detailRequest = new TypedRequest<ExerciseDeailBean>(
				ApiParams.buildSignedUrl("http://api.charity.example/activity/getactivity", params), ExerciseDeailBean.class,
				new ExerciseDetailCallback(this, this));

		RequestManager.getInstance(this).addRequest(detailRequest, getRequestTag());
	}

	/**
	 * Sends uid and activityId with the common parameters; the outcome goes to
	 * ExerciseSignUpCallback.
	 */
	private void signUp() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", Preferences.getInstance().getString("uid"));
		params.put("activityId", activityId);

		TypedRequest<RegistrationBean> signRequest = new TypedRequest<RegistrationBean>("http://api.charity.example/activity/registration",
				ApiParams.addCommonParams(params), RegistrationBean.class, new ExerciseSignUpCallback(this, this));

		RequestManager.getInstance(this).addRequest(signRequest, getRequestTag());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When the screen was opened with key_push set to true, HomeActivity is started every time
		// this activity is destroyed.
		if (getIntent().getBooleanExtra("key_push", false)) {
			HomeActivity.start(this);
		}
	}
}
