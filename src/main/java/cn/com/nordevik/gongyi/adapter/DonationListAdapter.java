/*
 * Binds a list of donation projects to rows, choosing one of three layouts by each project's
 * status: 0 builds an interactive started card, 1 an executing card and 9 an ended card. Started
 * cards fill three round progress bars from the project's own numbers and from a stored
 * preference. They also wire five click listeners that share this adapter's package-private
 * context, donations and listener fields. Executing and ended cards defer part of their drawing to
 * global-layout listeners. Callers supply the list and may set an OnDonationClickListener for the
 * callback icon.
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.DonationListBean;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.util.LogUtil;
import cn.com.nordevik.gongyi.util.ScreenUtil;
import cn.com.nordevik.gongyi.view.HttpImageView;
import cn.com.nordevik.gongyi.view.RoundProgressBar;

import java.util.List;

public class DonationListAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, not copied. Listeners index into it by position when a click happens, so
     * it must keep the same order while rows are on screen.
     */
    List<DonationListBean.DonationBean> donations;
    /**
     * May be null. CallbackClickListener checks for null before calling it.
     */
    OnDonationClickListener listener;
    private LayoutInflater inflater;
    private int lovePackages;

    /**
     * Can be set at any time, because CallbackClickListener reads this field when the click
     * happens, not when the view is built.
     */
    public void setListener(OnDonationClickListener listener) {
        this.listener = listener;
    }

    public DonationListAdapter(Context context, List<DonationListBean.DonationBean> donations) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.donations = donations;
        // Read once at construction from the shared Preferences, so later preference changes are
        // not picked up by this adapter instance.
        lovePackages = Preferences.getInstance().getInt("love_packages");
    }

    @Override
    public int getCount() {
        // Every entry in donations yields one row. getItem and getItemId return fixed values, so
        // callers use the list directly.
        return donations.size();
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
        // Any status other than 0, 1 or 9 matches no case, and getView then returns null.
        switch (donations.get(position).getStatus()) {
            case 0:
                view = buildStartedView(position, convertView, parent);
                break;
            case 1:
                view = buildExecutingView(position, convertView, parent);
                break;
            case 9:
                view = buildEndedView(position, convertView, parent);
                break;
        }
        return view;
    }

    private View buildStartedView(int position, View convertView, ViewGroup parent) {
        // A fresh layout is inflated on every call and convertView is passed on but not read.
        // Listeners are therefore always attached to a new view and are never left over from
        // another position.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.love_statrt, parent, false);
        HttpImageView imageView = (HttpImageView) layout.findViewById(R.id.iv_pic);
        imageView.loadImage(donations.get(position).getBanner(), RequestManager.getInstance(context).getImageLoader(),
                ScreenUtil.getContentWidth(context, R.dimen.w_cut10));
        imageView.setCornerRadius(5);
        RoundProgressBar projectProgressBar = (RoundProgressBar) layout.findViewById(R.id.progressbar);
        // The same progress value drives both the ring and the text percentage, so the two always
        // agree.
        int progress = CommonUtils.getPercentage(donations.get(position).getDonation_num(),
                donations.get(position).getDonation_target());
        projectProgressBar.setProgress(progress);
        ((TextView) layout.findViewById(R.id.tv_name)).setText(donations.get(position).getName());
        ((TextView) layout.findViewById(R.id.tv_jdu)).setText("项目进度:" + progress + "%");
        ((TextView) layout.findViewById(R.id.tv_renshu)).setText(String.valueOf(donations.get(position).getUsercount()));
        ((TextView) layout.findViewById(R.id.tv_page)).setText(String.format("%s幸福包", donations.get(position).getDonation_target()));
        ((TextView) layout.findViewById(R.id.tv_day)).setText(CommonUtils.getDaysSince(donations.
                get(position).getStart_time()) + "天");
        ((TextView) layout.findViewById(R.id.tv_pm2)).setText(String.format("%s名", donations.
                get(position).getMy_rank()));
        ((TextView) layout.findViewById(R.id.tv_gift2)).setText(String.format("%s个", donations.
                get(position).getMy_package_num()));
        RoundProgressBar lovePercentBar = (RoundProgressBar) layout.findViewById(R.id.progressbar2);
        LogUtil.logInfo(Preferences.getInstance().getString("love_percent"));
        // The stored value is parsed as a fraction. TextUtils.isEmpty treats both null and "" as
        // empty, so a missing key falls back to "0" and a zero ring.
        String percent = Preferences.getInstance().getString("love_percent");
        if (TextUtils.isEmpty(percent)) {
            percent = "0";
        }
        // Scales the fraction to a 0–100 progress. For example, "0.35" gives 35. A non-numeric
        // stored string makes Float.parseFloat throw NumberFormatException.
        lovePercentBar.setProgress((int) (Float.parseFloat(percent) * 100));
        RoundProgressBar packageShareBar = (RoundProgressBar) layout.findViewById(R.id.progressbar3);
        // Share of the target covered by the user's own packages. It stays 0 when the target is 0
        // or negative, which avoids dividing by zero.
        float packageShare = 0;
        if (donations.get(position).getDonation_target() > 0) {
            packageShare = donations.
                    get(position).getMy_package_num() * 1.0f / donations.get(position).getDonation_target();
            // Caps the share at 100%. For example, 6 of 4 gives 1.5, which becomes 1 and shows
            // 100.
            if (packageShare > 1) {
                packageShare = 1;
            }
        }
        packageShareBar.setProgress((int) (packageShare * 100));
        // Each listener receives this adapter plus the position, and reads context and donations
        // from it when clicked.
        layout.findViewById(R.id.rv_pm).setOnClickListener(new RankClickListener(this, position));
        layout.findViewById(R.id.rv_gift).setOnClickListener(new CurrentPackageClickListener(this));
        layout.findViewById(R.id.btn_goto).setOnClickListener(new DetailClickListener(this, position));
        // The banner image and the "go" button both open the same detail screen with tag 0.
        layout.findViewById(R.id.iv_pic).setOnClickListener(new ImageClickListener(this, position));
        layout.findViewById(R.id.iv_vilk).setOnClickListener(new CallbackClickListener(this, position));
        return layout;
    }

    private View buildExecutingView(int position, View convertView, ViewGroup parent) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.love_other, parent, false);
        ((ImageView) layout.findViewById(R.id.iv_icon)).setImageResource(R.drawable.executeing);
        ((TextView) layout.findViewById(R.id.tv_name)).setText(donations.get(position).getName());
        HttpImageView imageView = (HttpImageView) layout.findViewById(R.id.iv_pic);
        imageView.loadImage(donations.get(position).getBanner(), RequestManager.getInstance(context).getImageLoader(),
                ScreenUtil.getContentWidth(context, R.dimen.w_cut10));
        imageView.setCornerRadius(5);
        final TextView periodTextView = (TextView) layout.findViewById(R.id.tv_p);
        final ImageView progressView = (ImageView) layout.findViewById(R.id.progressbg);
        View progressLayout = layout.findViewById(R.id.rv_progressbg);
        ViewTreeObserver observer = progressLayout.getViewTreeObserver();
        // A global layout listener on the progress layout's ViewTreeObserver runs during layout
        // passes, after view sizes are set. The progress drawing is handed to it along with the
        // views it needs.
        observer.addOnGlobalLayoutListener(new DonationProgressLayoutListener(this, position, layout, progressView, periodTextView));
        ((TextView) layout.findViewById(R.id.tv_renshu)).setText(String.valueOf(donations.get(position).getUsercount()));
        ((TextView) layout.findViewById(R.id.tv_page)).setText(String.format("%s幸福包", donations.get(position).getDonation_target()));
        ((TextView) layout.findViewById(R.id.tv_day)).setText(CommonUtils.getDaysSince(donations.
                get(position).getStart_time()) + "天");
        // On executing cards, only the banner image is clickable.
        layout.findViewById(R.id.iv_pic).setOnClickListener(new DonationDetailTagOneClickListener(this, position));
        return layout;
    }

    private View buildEndedView(int position, View convertView, ViewGroup parent) {
        // Shares the love_other layout with executing cards. The status icon, the layout listener
        // and the click listener are what differ.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.love_other, parent, false);
        ((ImageView) layout.findViewById(R.id.iv_icon)).setImageResource(R.drawable.ending);
        ((TextView) layout.findViewById(R.id.tv_name)).setText(donations.get(position).getName());
        HttpImageView imageView = (HttpImageView) layout.findViewById(R.id.iv_pic);
        imageView.loadImage(donations.get(position).getBanner(), RequestManager.getInstance(context).getImageLoader(),
                ScreenUtil.getContentWidth(context, R.dimen.w_cut10));
        imageView.setCornerRadius(5);
        final TextView periodTextView = (TextView) layout.findViewById(R.id.tv_p);
        final ImageView progressView = (ImageView) layout.findViewById(R.id.progressbg);
        View progressLayout = layout.findViewById(R.id.rv_progressbg);
        ViewTreeObserver observer = progressLayout.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new EndedProgressLayoutListener(this, position, layout, progressView, periodTextView));
        ((TextView) layout.findViewById(R.id.tv_renshu)).setText(String.valueOf(donations.get(position).getUsercount()));
        ((TextView) layout.findViewById(R.id.tv_page)).setText(String.format("%s幸福包", donations.get(position).getDonation_target()));
        ((TextView) layout.findViewById(R.id.tv_day)).setText(CommonUtils.getDaysSince(donations.
                get(position).getStart_time()) + "天");
        // On ended cards, only the banner image is clickable.
        layout.findViewById(R.id.iv_pic).setOnClickListener(new DonationDetailTagTwoClickListener(this, position));
        return layout;
    }

    /**
     * Implemented by the host and given the donation id of the tapped row.
     */
    public interface OnDonationClickListener {
        void onDonationClick(String donationId);
    }
}
