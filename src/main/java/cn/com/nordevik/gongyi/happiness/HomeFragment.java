/*
 * Home screen fragment that shows a refreshable donation list, a tilted love counter that opens a
 * stats popup, a donate popup per list item and a message icon that follows the feed state. The
 * list and the totals come from two signed requests whose responses go to DonationListCallback and
 * TotalCallback, and donations are sent through donate(). A package-count change reloads the list,
 * and a feed-count change swaps the icon. donateCount, luckyPackageCount, total and loadingDialog
 * are package-visible and shared with helper classes such as DonateClickListener, which reads
 * donateCount and creates loadingDialog.
 */
package cn.com.nordevik.gongyi.happiness;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.activity.MessageActivity;
import cn.com.nordevik.gongyi.adapter.DonationListAdapter;
import cn.com.nordevik.gongyi.bean.DonationListBean;
import cn.com.nordevik.gongyi.bean.PageBean;
import cn.com.nordevik.gongyi.bean.TotalBean;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.seceiver.FeedStateNotifier;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.view.LoadingDialog;
import cn.com.nordevik.gongyi.view.RefleshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment implements UserDataManager.PackageCountListener,FeedStateNotifier.FeedCountListener {

    private View rootView;

    /**
     * Read once in onCreateView from UserDataManager and shown in the donate popup;
     * onPackageCountChanged does not update it.
     */
    int luckyPackageCount = 0;
    TextView loveText,addText;

    DonationListAdapter adapter;
    RefleshListView listView;

    /**
     * Backing list handed to the adapter in initViews.
     */
    List<DonationListBean.DonationBean> donations;

    /**
     * Number of packages to donate; showDonatePopup resets it to 1 on every open and
     * DonateClickListener refuses any value below 1.
     */
    int donateCount = 0;

    /**
     * Read by showLovePopup, which leaves the popup's counts as laid out while this is null.
     */
    TotalBean total;

    /**
     * rotateAnimation tilts the love text from 0 to 30 degrees and holds it; resetAnimation
     * rotates 0 to 0 with fill-after, which replaces the held tilt and leaves the view upright.
     */
    RotateAnimation rotateAnimation,resetAnimation;
    LinearInterpolator interpolator;
    Animation fadeAnimation;


    /**
     * Created lazily by DonateClickListener on the first donation and reused after that.
     */
    LoadingDialog loadingDialog;

    private ImageView messageIcon;



    public static Fragment newInstance() {

        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy, so this registration spans the fragment's lifetime
        // rather than its view's.
        UserDataManager.getInstance(getActivity()).addPackageCountListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserDataManager.getInstance(getActivity()).removePackageCountListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addCountListener in initViews, which runs on each onCreateView, so the feed
        // registration follows the view's lifetime.
        FeedStateNotifier.getInstance(getActivity()).removeCountListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_mmhome, container, false);

        // initViews runs first so that listView, donations and adapter exist before the two
        // requests are queued.
        initViews();
        loadDonationList();
        loadTotal();
        // Snapshot used for the package line in showDonatePopup.
        luckyPackageCount = UserDataManager.getInstance(getActivity()).getPackageCount();

        return rootView;
    }

    //视图的初始化实现
    private void initViews() {
        listView = (RefleshListView) rootView.findViewById(R.id.listview);
        donations = new ArrayList<>();
        adapter = new DonationListAdapter(getActivity(), donations);
        listView.setAdapter(adapter);
        // Starts in the refreshing state because onCreateView queues a list load right after this
        // method returns.
        listView.showRefreshing();
        rootView.findViewById(R.id.iv_back).setVisibility(View.GONE);
        TextView titleNameTV = (TextView) rootView.findViewById(R.id.tv_titlename);
        titleNameTV.setText(getString(R.string.homepage));
        // A pull-to-refresh reloads both the list and the total; load-more goes to
        // HomeLoadMoreListener.
        listView.setOnRefreshListener(new HomeRefreshListener(this));
        listView.setOnLoadMoreListener(new HomeLoadMoreListener(this));


        //消息通知
        messageIcon=(ImageView)rootView.findViewById(R.id.iv_message);
        FeedStateNotifier.getInstance(getActivity()).addCountListener(this);
        // Only a feed count of exactly 1 selects the unread icon; 0 or any other value shows the
        // plain one, the same rule onCountChanged applies.
        if (1 == FeedStateNotifier.getInstance(getActivity()).getFeedCount()) {
            messageIcon.setImageResource(R.drawable.message);

        }else{
            messageIcon.setImageResource(R.drawable.message_no);
        }
        // Routed to this fragment's onClick, which switches on the view id.
        messageIcon.setOnClickListener(this);
        messageIcon.setVisibility(View.VISIBLE);

        // Hands the adapter a DonatePopupCallback that holds this fragment.
        adapter.setListener(new DonatePopupCallback(this));

        interpolator = new LinearInterpolator();
        loveText = (TextView) rootView.findViewById(R.id.tv_fuck);

        // Pivot at the view's centre (0.5 and 0.5 relative to itself), 800 ms with a linear rate;
        // fill-after keeps the 30 degree tilt once it finishes.
        rotateAnimation = new RotateAnimation(0, 30, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(800);
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setFillAfter(true);

        resetAnimation = new RotateAnimation(0,0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        resetAnimation.setDuration(800);
        resetAnimation.setInterpolator(interpolator);
        resetAnimation.setFillAfter(true);

        fadeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.nn);
        // The love text starts tilted; clicking test_fuck plays resetAnimation to straighten it
        // while the stats popup opens.
        loveText.startAnimation(rotateAnimation);

        rootView.findViewById(R.id.test_fuck).setOnClickListener(this);

        addText = (TextView) rootView.findViewById(R.id.tv_add);
        addText.setVisibility(View.VISIBLE);
        addText.startAnimation(fadeAnimation);
        // Handler() binds to the calling thread's looper, here the main thread, so
        // HideAddTextRunnable runs there one second after the fade starts.
        new Handler().postDelayed(new HideAddTextRunnable(this), 1000);
    }



    //单击事件的监听 包括提示消息 弹出菜单等
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.test_fuck:
                showLovePopup();
                loveText.startAnimation(resetAnimation);
                break;

            case R.id.iv_message:
                // Saves false as the feed state before MessageActivity opens.
                FeedStateNotifier.getInstance(getActivity()).saveFeedCount(false);
                Intent toIntent=new Intent(getActivity(), MessageActivity.class);
                startActivity(toIntent);
                break;
            default:
                break;
        }
    }

    // 弹出爱心统计窗口
    private void showLovePopup() {
        View contentView = LayoutInflater.from(getActivity())
                .inflate(R.layout.popu_love, null);
        // Focusable popup at full width and content height; inflating with a null root drops the
        // layout root's own params, so these sizes decide.
        PopupWindow popupWindow = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);

        TextView userCountView = (TextView) contentView.findViewById(R.id.tv_num2);
        TextView totalView = (TextView) contentView.findViewById(R.id.tv_num);

        // Each count is formatted with a one-character unit suffix, so a total of 12 shows as 12
        // followed by that suffix.
        if (total != null) {
            totalView.setText(String.format("%s\u4e2a", total.getTotal()));
            userCountView.setText(String.format("%s\u4eba", total.getUser_count()));
        }

        // 点击弹出窗口以外的区域也可以关闭弹出窗口
        contentView.findViewById(R.id.rv_fff).setOnClickListener(
                new CancelClickListener(this, popupWindow));
        // 设置可触，focusable为true，一般都设置为true
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // 设置点击窗口外边窗口不消失
        popupWindow.setOutsideTouchable(false);
        // 设置弹出动画
        popupWindow.setAnimationStyle(R.style.pwAnimation);
        // Centred in the window holding loveText; update() applies the flags set above to the
        // popup that is now showing.
        popupWindow.showAtLocation(loveText, Gravity.CENTER, 0, 0);
        popupWindow.update();
        popupWindow.setOnDismissListener(new AnimateOnDismissListener(this));
        contentView.findViewById(R.id.iv_claos).setOnClickListener(
                new DialogCancelListener(this, popupWindow));
    }

    /**
     * Adds the uid from Preferences, signs the URL with ApiParams.buildSignedUrl and queues the
     * request under the fragment's request tag, with the response going to DonationListCallback.
     */
    final void loadDonationList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid",Preferences.getInstance().getString("uid"));
        String url = ApiParams.buildSignedUrl("http://api.charity.example/donation/donationlist", params);
        TypedRequest<DonationListBean> donationListRequest = new TypedRequest<DonationListBean>(url, DonationListBean.class,
                new DonationListCallback(this, getActivity()));
        RequestManager.getInstance(getActivity()).addRequest(donationListRequest, getRequestTag());
    }

    /**
     * Same pattern as loadDonationList for the totals, with the response going to a TotalCallback
     * that holds this fragment.
     */
    final void loadTotal() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid",Preferences.getInstance().getString("uid"));
        String url = ApiParams.buildSignedUrl("http://api.charity.example/donation/total/", params);
        TypedRequest<TotalBean> totalRequest = new TypedRequest<TotalBean>(url, TotalBean.class,
                new TotalCallback(this, getActivity()));
        RequestManager.getInstance(getActivity()).addRequest(totalRequest, getRequestTag());
    }


    /**
     * Opens a full-screen donate popup at the bottom of v's window for one donation id. Each call
     * builds a new popup and resets donateCount to 1, so the count never carries over from a
     * previous item.
     */
    void showDonatePopup(View v, final String donationId) {
        donateCount = 1;
        View convertView = LayoutInflater.from(getActivity()).inflate(
                R.layout.must_donation, null);
        PopupWindow popupWindow = new PopupWindow(convertView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

        // 确定捐赠
        View btnSend = convertView.findViewById(R.id.btn_send);
        // The confirm listener keeps the popup and the id, and reads donateCount only when it is
        // pressed.
        btnSend.setOnClickListener(new DonateClickListener(this, popupWindow,
                donationId));

        // 当前拥有福利包
        TextView numTv = (TextView) convertView.findViewById(R.id.tv_num);
        numTv.setText(String.valueOf(donateCount));
        TextView luckyPackageCountTV = (TextView) convertView
                .findViewById(R.id.tv_value);
        luckyPackageCountTV.setText(String.format("当前拥有幸福礼包%s个", luckyPackageCount));

        // 增加捐赠数目
        View addBtn = convertView.findViewById(R.id.btn_add);
        // Both counter buttons receive this fragment and numTv, the counter text that starts at 1
        // above.
        addBtn.setOnClickListener(new IncreaseClickListener(this, numTv));

        // 减少捐赠数目
        View subBtn = convertView
                .findViewById(R.id.btn_subtraction);
        subBtn.setOnClickListener(new DecreaseClickListener(this, numTv));

        // 点击弹出窗口以外的区域也可以关闭弹出窗口
        convertView.findViewById(R.id.rv_fff).setOnClickListener(
                new DismissClickListener(this, popupWindow));
        // 设置可触，focusable为true，一般都设置为true
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // 设置点击窗口外边窗口不消失
        popupWindow.setOutsideTouchable(false);
        // 设置弹出动画
        popupWindow.setAnimationStyle(R.style.time_ui_anim);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        popupWindow.update();

    }



    /**
     * Sends the donation as a params map passed through ApiParams.addCommonParams, rather than
     * signed into the URL as the loads are. num is donateCount as text, so 3 gives "3", and
     * user_token comes from Preferences; the result goes to DonateResultCallback.
     */
    void donate(String donationId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid",Preferences.getInstance().getString("uid"));
        params.put("num",String.valueOf(donateCount));
        params.put("donationId",donationId);
        params.put("user_token",Preferences.getInstance().getString("user_token"));
        String url = "https://api.charity.example/package/donation";
        TypedRequest<PageBean> donateRequest = new TypedRequest<PageBean>(url,
                ApiParams.addCommonParams(params), PageBean.class, new DonateResultCallback(this, getActivity()));
        RequestManager.getInstance(getActivity()).addRequest(donateRequest, getRequestTag());
    }

    @Override
    public void onCountChanged(int feedCount) {
        // Same rule as in initViews: only a count of 1 means unread.
        if (feedCount== 1) {
            messageIcon.setImageResource(R.drawable.message);

        }else{
            messageIcon.setImageResource(R.drawable.message_no);
        }
    }

    @Override
    public void onPackageCountChanged(int count) {
        // The new count is not stored; the list is reloaded with the refresh indicator shown.
        listView.showRefreshing();
        loadDonationList();
    }

}
