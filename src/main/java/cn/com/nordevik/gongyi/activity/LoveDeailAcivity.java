/*
 * Shows one donation's details. The donation is loaded by id with a signed GET request whose
 * parsed GetdonationBean goes to LoveDetailCallback, and the list is reloaded on pull-to-refresh.
 * The like icon mirrors UserDataManager's local like set, and this activity registers as a
 * PackageCountListener so giftCount follows the user's happiness-package count. Sending opens a
 * popup where listener objects given this activity adjust donationNum and call submitDonation,
 * which POSTs the gift. When the screen was opened from a push (key_push), closing it starts
 * HomeActivity.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.adapter.DonationDetailAdapter;
import cn.com.nordevik.gongyi.bean.GetdonationBean;
import cn.com.nordevik.gongyi.bean.PageBean;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.util.StringUtils;
import cn.com.nordevik.gongyi.util.ToastUtils;
import cn.com.nordevik.gongyi.view.LoadingDialog;
import cn.com.nordevik.gongyi.view.widget.XListView;

import java.util.HashMap;
import java.util.Map;

public class LoveDeailAcivity extends BaseActivity implements UserDataManager.PackageCountListener, XListView
        .OnLoadListener {
    private String donationId;
    private ImageView likeButton;
    /**
     * The amount chosen in the popup. showDonationPopup resets it to 1, and submitDonation sends
     * it as a string.
     */
    int donationNum = 0;
    Button sendButton;
    Animation shakeAnim;
    /**
     * Read from the "key_tag" extra, defaulting to -1. A value of 1 or 2 disables the send button,
     * and 2 also hides share.
     */
    int tag = -1;
    /**
     * Stays null until the load callback fills it; the share click checks for null before using
     * it.
     */
    GetdonationBean donation;
    DonationDetailAdapter adapter;
    XListView listView;
    /**
     * Changed only by onPackageCountChanged, so it is 0 until the first notification, and until
     * then sending only shows the "not enough" toast.
     */
    int giftCount = 0;
    LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.love_edail);
        tag = getIntent().getIntExtra("key_tag", -1);
        // The adapter is built while donation is still null.
        adapter = new DonationDetailAdapter(this, donation);
        listView = (XListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        // Paging is off; the donation loads as a single page, and onLoadMore just stops the
        // footer.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.scale);
        sendButton = (Button) findViewById(R.id.btn_send);
        if (tag == 2 || tag == 1) {
            sendButton.setBackgroundResource(R.drawable.buy_bgon);
            sendButton.setClickable(false);
            sendButton.setEnabled(false);
        }
        if (tag == 2) {
            findViewById(R.id.btn_share).setVisibility(View.INVISIBLE);
        }
        likeButton = (ImageView) findViewById(R.id.btn_zan);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        likeButton.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_titlename);
        title.setText("关爱详情");
        findViewById(R.id.btn_send).setOnClickListener(this);
        findViewById(R.id.btn_fph).setOnClickListener(this);
        findViewById(R.id.btn_ph).setOnClickListener(this);
        // The id is checked only when the extra exists. An empty id or "0" shows a toast and
        // returns before the listener is registered or any load starts. Without the extra,
        // donationId stays null and the load still runs.
        if (getIntent().hasExtra("Key_Data")) {
            donationId = getIntent().getStringExtra("Key_Data");
            if (StringUtils.isEmpty(donationId) || "0".equals(donationId)) {
                ToastUtils.show("参数缺失");
                finish();
                return;
            }
        }
        if (UserDataManager.getInstance(this).isLiked(donationId)) {// 如果已收藏
            likeButton.setImageResource(R.drawable.like1);
        } else {
            likeButton.setImageResource(R.drawable.btn_like);
        }
        // From here on, count changes arrive through onPackageCountChanged.
        UserDataManager.getInstance(this).addPackageCountListener(this);
        progressDialog = new LoadingDialog(this);
        // Shows the refresh header, then starts the first load directly instead of waiting for a
        // pull.
        listView.startRefresh();
        loadDonation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_ph:
                startActivity(new Intent(this, GongyiPmActivity.class).putExtra("donation_id", donationId));
                break;
            case R.id.btn_fph:
                startActivity(new Intent(this, GoodFriendsPmActivity.class).putExtra("donation_id", donationId));
                break;
            case R.id.btn_send:
                if (giftCount <= 0) {
                    ToastUtils.show("没有足够的幸福包");
                } else {
                    showDonationPopup(findViewById(R.id.btn_send));
                }
                break;
            case R.id.btn_zan:
                // Toggles the like: the icon and toast change first, then the id is added to or
                // removed from UserDataManager.
                if (UserDataManager.getInstance(this).isLiked(donationId)) {
                    likeButton.setImageResource(R.drawable.btn_like);
                    ToastUtils.show("取消成功");
                    UserDataManager.getInstance(this).removeLike(donationId);
                } else {
                    likeButton.setImageResource(R.drawable.like1);
                    ToastUtils.show("收藏成功");
                    UserDataManager.getInstance(this).addLike(donationId);
                }
                break;
            case R.id.btn_share:
                if (donation != null) {
                    // Sharing first fetches the banner image through the shared image loader;
                    // LoveShareListener receives the result.
                    RequestManager.getInstance(this).getImageLoader().get(donation.getBanner(), new
                            LoveShareListener(this));
                }
                break;
        }
    }

    @Override
    public void onRefresh(XListView listView) {
        loadDonation();
    }

    @Override
    public void onLoadMore(XListView listView) {
        this.listView.stopLoadMore();
    }

    /**
     * The id and uid are folded into a signed URL by buildSignedUrl, so the request carries no
     * body parameters.
     */
    private void loadDonation() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", donationId);
        params.put("uid", Preferences.getInstance().getString("uid"));
        TypedRequest<GetdonationBean> request = new TypedRequest<GetdonationBean>(ApiParams
                .buildSignedUrl("http://api.donation-platform.example/donation/getdonation", params),
                GetdonationBean.class, new LoveDetailCallback(this, this));
        RequestManager.getInstance(this).addRequest(request, getRequestTag());
    }

    /**
     * Builds a full-screen popup that takes focus. outsideTouchable is false, so it is closed
     * through the rv_fff listener. On older Android versions, the BitmapDrawable background is
     * needed for a PopupWindow to react to the back key.
     */
    private void showDonationPopup(View parent) {
        // Reset on each opening, so a count chosen earlier does not carry over to the next popup.
        donationNum = 1;
        View view = LayoutInflater.from(this).inflate(R.layout.must_donation, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 捐赠
        view.findViewById(R.id.btn_send).setOnClickListener(new DonateClickListener(this,
                popupWindow));
        // 捐赠数量
        final TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
        tvNum.setText(String.valueOf(donationNum));
        TextView titleTv = (TextView) view.findViewById(R.id.tv_value);
        titleTv.setText(String.format("当前拥有幸福礼包%s个", giftCount));
        // 增加幸福包
        view.findViewById(R.id.btn_add).setOnClickListener(new IncreaseCountListener(this,
                tvNum));
        // 减少幸福包
        view.findViewById(R.id.btn_subtraction).setOnClickListener(new DecreaseCountListener
                (this, tvNum));
        // 关闭窗口
        view.findViewById(R.id.rv_fff).setOnClickListener(new DismissPopupListener(this,
                popupWindow));
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.time_ui_anim);
        // Anchored to the bottom of the window that holds the send button; update() then applies
        // the settings made after construction.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    /**
     * POSTs uid, num, donationId and user_token, plus the common parameters, to the package
     * donation endpoint; the PageBean result goes to DonateCallback.
     */
    final void submitDonation() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", Preferences.getInstance().getString("uid"));
        params.put("num", String.valueOf(donationNum));
        params.put("donationId", donationId);
        params.put("user_token", Preferences.getInstance().getString("user_token"));
        String url = "https://api.donation-platform.example/package/donation";
        TypedRequest<PageBean> request = new TypedRequest<PageBean>(url, ApiParams
                .addCommonParams(params), PageBean.class, new DonateCallback(this, this));
        RequestManager.getInstance(this).addRequest(request, getRequestTag());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. When the detail was opened from a push, closing it starts
        // HomeActivity.
        if (getIntent().getBooleanExtra("key_push", false)) {
            HomeActivity.start(this);
        }
    }

    @Override
    public void onPackageCountChanged(int count) {
        giftCount = count;
    }
}
