/*
 * Feeds a list with exactly three fixed rows about one donation: a banner header, a content block
 * styled by the donation state, and a timeline of events. getView dispatches on position to one
 * builder per row; each builder inflates a new view on every call without reusing convertView, and
 * returns an empty placeholder when the data it needs is missing. EventOrderToggleListener shares
 * the bean: it reverses the event list in place and calls addEventItems to refill the timeline
 * directly, outside the list's own redraw.
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.GetdonationBean;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.util.ScreenUtil;
import cn.com.nordevik.gongyi.view.HttpImageView;
import cn.com.nordevik.gongyi.view.ScrollGridView;

public class DonationDetailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Package-visible so EventOrderToggleListener can reach its events; when null, all three rows
     * are empty placeholders.
     */
    GetdonationBean donationBean;
    /**
     * Cached from the bean and read only by createContentView; it stays 0 after a null bean, but
     * no row reads it then.
     */
    private int donationState;
    /**
     * Pixel offset used to trim the timeline line: the first item's line starts this far down, and
     * the last item's line is only this tall.
     */
    private int dotMarginTop;
    int itemWidth;

    public DonationDetailAdapter(Context context, GetdonationBean bean) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        donationBean = bean;
        if (bean != null) {
            donationState = bean.getDonation_state();
        }
        dotMarginTop = context.getResources().getDimensionPixelSize(R.dimen.eat_what_list_item_dot_margin_top);
        itemWidth = ScreenUtil.getContentWidth(context, R.dimen.w_cut40);
    }

    /**
     * The state must be taken from the bean here, as in the constructor, because createContentView
     * only reads the cached field.
     */
    public void setDonationBean(GetdonationBean bean) {
        donationBean = bean;
        donationState = bean.getDonation_state();
        // Makes the list call getView again, so all three rows are rebuilt from the new bean.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Always three rows, whatever the bean holds; a null bean or an empty event list turns
        // rows into placeholders rather than removing them.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        switch (position) {
            case 0:
                view = createHeadView(position, convertView, parent);
                break;
            case 1:
                view = createContentView(position, convertView, parent);
                break;
            case 2:
                view = createListView(position, convertView, parent);
                break;
        }
        return view;
    }

    /**
     * Builds row 1 from the lovedeali_content frame: donationState picks the separator and
     * background styling and which body layout goes into ll_body, then the two rounded images, the
     * HTML content in a WebView, the counts and the three dates are filled from the bean.
     */
    private View createContentView(int position, View convertView, ViewGroup parent) {
        View rootView;
        if (donationBean == null) {
            rootView = createEmptyView();
        } else {
            rootView = inflater.inflate(R.layout.lovedeali_content, parent, false);
            LinearLayout llBody = (LinearLayout) rootView.findViewById(R.id.ll_body);
            View view = null;
            // donation state: 0 begin, 1 in progress, 9 ended
            switch (donationState) {
                // States 0 and 1 style the frame the same way, hiding both lines and using
                // btn_box_4, and differ only in the inflated body layout.
                case 0:
                    rootView.findViewById(R.id.line1).setVisibility(View.GONE);
                    rootView.findViewById(R.id.line2).setVisibility(View.GONE);
                    rootView.findViewById(R.id.ll_message).setBackgroundResource(R.drawable.btn_box_4);
                    rootView.findViewById(R.id.ll_2).setBackgroundColor(Color.parseColor("#83e6ff"));
                    // Inflated with no parent, so the body layout's own root layout attributes are
                    // dropped and ll_body gives it default params on addView.
                    view = inflater.inflate(R.layout.love_contents_begin, null);
                    break;
                case 1:
                    rootView.findViewById(R.id.line1).setVisibility(View.GONE);
                    rootView.findViewById(R.id.line2).setVisibility(View.GONE);
                    rootView.findViewById(R.id.ll_message).setBackgroundResource(R.drawable.btn_box_4);
                    rootView.findViewById(R.id.ll_2).setBackgroundColor(Color.parseColor("#83e6ff"));
                    view = inflater.inflate(R.layout.love_contents_afooting, null);
                    break;
                case 9:
                    rootView.findViewById(R.id.ll_message).setBackgroundResource(R.drawable.btn_box_5);
                    rootView.findViewById(R.id.ll_2).setBackgroundColor(Color.parseColor("#00000000"));
                    rootView.findViewById(R.id.line1).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.line2).setVisibility(View.VISIBLE);
                    view = inflater.inflate(R.layout.love_contents_end, null);
                    break;
            }
            llBody.removeAllViews();
            llBody.addView(view);
            HttpImageView ivBody = (HttpImageView) rootView.findViewById(R.id.iv_body);

            // Radius is half the w_cut40 dimension times the screen density, cut to an int; e.g. a
            // dimension of 40 at density 2.0 gives 40 pixels. Both images share it.
            float radius = ScreenUtil.getDimension(context, R.dimen.w_cut40) * ScreenUtil.getScreenDensity(context) / 2;
            ivBody.setCornerRadius((int) radius);
            ivBody.setImageUrl(donationBean.getRecipient_pic(), RequestManager.getInstance(context).getImageLoader());

            HttpImageView ivLog = (HttpImageView) rootView.findViewById(R.id.iv_log);
            ivLog.setCornerRadius((int) radius);
            ivLog.setImageUrl(donationBean.getDonation_pic(), RequestManager.getInstance(context).getImageLoader());

            WebView mWebView = (WebView) rootView.findViewById(R.id.web);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            mWebView.setWebViewClient(new WebViewClient());
            WebSettings settings = mWebView.getSettings();
            settings.setSupportZoom(true);
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //设置网页缓存 默认如果有缓存则 使用缓存，否则就走网络
            settings.setAllowFileAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setJavaScriptEnabled(true);
            settings.setBuiltInZoomControls(false);
            settings.setDefaultTextEncodingName("utf-8");
            mWebView.requestFocus();
            // Wraps the content in a minimal page and adds an inline 100% width to image tags;
            // only tags spelled "<img " or "<IMG " with a trailing space match, e.g. "<IMG src=a>"
            // becomes "<img style="width: 100%;"  src=a>" while "<Img" is left as is. The content
            // is a format argument, so its own percent signs are not read as format codes.
            String body = donationBean.getContent();
            String html = "<html><body><div>%s</div></body></html>";
            html = String.format(html, body.replaceAll("<img ", "<img style=\"width: 100%;\" ")
                    .replaceAll("<IMG ", "<img style=\"width: 100%;\"  "));
            // The asset file base URL lets relative references in the content resolve against the
            // app's assets folder.
            mWebView.loadDataWithBaseURL("file:///android_asset/new2.html", html, "text/html", "utf-8", null);
            ((TextView) rootView.findViewById(R.id.tv_renshu)).setText(String.valueOf(donationBean.getUsercount()));
            ((TextView) rootView.findViewById(R.id.tv_page)).setText(String.format("%s个幸福包", donationBean.getDonation_target()));
            ((TextView) rootView.findViewById(R.id.tv_day)).setText(String.format("%s天", CommonUtils.getDaysSince(donationBean.getStart_time())));
            ((TextView) rootView.findViewById(R.id.tv_name3)).setText(donationBean.getRecipient());
            ((TextView) rootView.findViewById(R.id.tv_name2)).setText(String.format("%s个幸福书包", donationBean.getDonation_target()));
            ((TextView) rootView.findViewById(R.id.tv_name)).setText(donationBean.getDonation_side());
            TextView startTimeView = (TextView) rootView.findViewById(R.id.time1);
            TextView updateTimeView = (TextView) rootView.findViewById(R.id.time2);
            TextView endTimeView = (TextView) rootView.findViewById(R.id.time3);
            startTimeView.setText(CommonUtils.formatMonthDay(donationBean.getStart_time()));
            updateTimeView.setText(CommonUtils.formatMonthDay(donationBean.getUpdate_time()));
            endTimeView.setText(CommonUtils.formatMonthDay(donationBean.getEnd_time()));
        }
        return rootView;
    }

    /**
     * Builds row 0 from lovedeali_head: the banner image requested at the full screen width, and
     * the donation name.
     */
    private View createHeadView(int position, View convertView, ViewGroup parent) {
        View rootView;
        if (donationBean == null) {
            rootView = createEmptyView();
        } else {

            rootView = inflater.inflate(R.layout.lovedeali_head, parent, false);
            HttpImageView imageView = (HttpImageView) rootView.findViewById(R.id.iv_pic);
            imageView.setImageUrl(donationBean.getBanner(), RequestManager.getInstance(context).getImageLoader(), ScreenUtil.getScreenWidth(context));
            TextView tv_time = (TextView) rootView.findViewById(R.id.canyu);
            TextView tv_name = (TextView) rootView.findViewById(R.id.canyu1);
            tv_name.setText(donationBean.getName());

        }
        return rootView;
    }

    /**
     * Empty view returned in place of a row whose data is missing; AbsListView.LayoutParams is the
     * params type a list row carries.
     */
    private View createEmptyView() {
        View view = new View(context);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Builds row 2, the event timeline, or a placeholder when the bean or its event list is null
     * or empty. The order checkbox's listener holds llBody and parent, so later toggles refill
     * this same layout without going through getView.
     */
    public View createListView(int position, View convertView, ViewGroup parent) {
        View rootView;
        if (donationBean == null || donationBean.events == null || donationBean.events.size() == 0) {
            rootView = createEmptyView();
        } else {
            rootView = inflater.inflate(R.layout.love_list, parent, false);
            ((TextView) rootView.findViewById(R.id.head_name)).setText(donationBean.getName());
            LinearLayout llBody = (LinearLayout) rootView.findViewById(R.id.ll_body);
            HttpImageView imageView = (HttpImageView) rootView.findViewById(R.id.iv_body);
            imageView.setErrorImage(R.drawable.error_pic);
            imageView.setImageUrl(donationBean.getBanner(), RequestManager.getInstance(context).getImageLoader());
            imageView.setCornerRadius(6);
            CheckBox cb = (CheckBox) rootView.findViewById(R.id.toggle_switch);
            cb.setOnCheckedChangeListener(new EventOrderToggleListener(this, llBody, parent));
            // Cleared before filling, as the toggle listener also does; a rebuilt row shows events
            // in whatever order the bean's list currently holds, since toggling reverses that list
            // in place.
            llBody.removeAllViews();
            addEventItems(llBody, parent);
        }
        return rootView;
    }

    /**
     * Inflates one exercise_list_item per event in the list's current order and appends it to
     * llBody, which callers clear first. Package-visible so EventOrderToggleListener can call it
     * after reversing the events.
     */
    final void addEventItems(LinearLayout llBody, ViewGroup parent) {
        TextView tv_contents;
        TextView tv_tile;
        ScrollGridView grid_pic;
        View v_line;
        ImageView iv_cires;
        if (donationBean.events != null) {
            for (int i = 0; i < donationBean.events.size(); i++) {
                View item = LayoutInflater.from(context).inflate(R.layout.exercise_list_item, parent, false);
                tv_contents = (TextView) item.findViewById(R.id.tv_contents);
                tv_tile = (TextView) item.findViewById(R.id.tv_tile);
                grid_pic = (ScrollGridView) item.findViewById(R.id.grid_pic);
                v_line = item.findViewById(R.id.v_line);
                iv_cires = (ImageView) item.findViewById(R.id.iv_cires);
                // Assumes v_line sits in a FrameLayout; its params are edited in place before the
                // item is laid out, so the new margin and height apply on the first measure.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v_line.getLayoutParams();
                // With three events, item 0's line starts dotMarginTop down at full height with
                // listcircle3, item 1's runs full height, and item 2's is only dotMarginTop tall.
                // A single event takes only the first branch, so it keeps the full-height line.
                if (i == 0) {
                    params.topMargin = dotMarginTop;
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    iv_cires.setImageResource(R.drawable.listcircle3);
                } else if (i == donationBean.events.size() - 1) {
                    params.topMargin = 0;
                    params.height = dotMarginTop;
                    iv_cires.setImageResource(R.drawable.list_circle4);
                } else {
                    params.topMargin = 0;
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    iv_cires.setImageResource(R.drawable.list_circle4);
                }
                tv_contents.setText(donationBean.events.get(i).getDes());
                tv_tile.setText(CommonUtils.formatMonthDay(donationBean.events.get(i).getCreate_time()));

                // Events with a null or empty image array hide the grid; otherwise it gets three
                // columns, 8 px horizontal spacing and its own ImageGridAdapter sized by
                // itemWidth.
                if (donationBean.events.get(i).getImgs() != null && donationBean.events.get(i).getImgs().length > 0) {
                    grid_pic.setNumColumns(3);
                    grid_pic.setHorizontalSpacing(8);
                    grid_pic.setVisibility(View.VISIBLE);
                    ImageGridAdapter gridAdapter = new ImageGridAdapter(context, itemWidth, donationBean.events.get(i).getImgs());//设置适配器
                    grid_pic.setAdapter(gridAdapter);
                } else {
                    grid_pic.setVisibility(View.GONE);
                }
                llBody.addView(item);
            }
        }
    }
}
