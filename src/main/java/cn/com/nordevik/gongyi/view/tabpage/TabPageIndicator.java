/*
 * Builds one equal-width TextView tab per adapter page inside a horizontal scroller, and keeps the
 * highlighted tab in step with the pager. setViewPager makes this class the pager's page listener
 * and builds the tabs. Page events then recolour the tabs and are forwarded to an optional outer
 * listener. Counts come from a list set beforehand, and tabs are rebuilt only by
 * notifyDataSetChanged.
 */
package cn.com.nordevik.gongyi.view.tabpage;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Tab strip over a ViewPager: one tab per page, titled by the adapter's page titles and followed
 * by the page's count when it is not "0". A tap on a tab turns to its page; the page shown is
 * the highlighted tab.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Receives every pager event after this class handles it, since setViewPager takes the pager's
     * single listener slot.
     */
    private ViewPager.OnPageChangeListener listener;
    /**
     * Indexed like the adapter's pages. It must be set before setViewPager or notifyDataSetChanged
     * for the counts to appear.
     */
    private ArrayList<String> tagsCount;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Replaces any page listener already on the pager; callers register through
        // setOnPageChangeListener to still hear page events.
        viewPager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setTagsCount(ArrayList<String> tagsCount) {
        this.tagsCount = tagsCount;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            // Title 全部 with count "3" reads 全部(3). A null list, a list shorter than the pages, or
            // "0" leaves the bare title.
            String count = tagsCount != null && i < tagsCount.size() ? tagsCount.get(i) : "0";
            tab.setText(adapter.getPageTitle(i) + ("0".equals(count) ? "" : "(" + count + ")"));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 splits the row evenly among the tabs. Fill viewport stretches
            // the row to the scroller's width.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(Color.parseColor(i == position ? "#3DC3F7" : "#666666"));
            if (i == position) {
                // Centres the selected tab. For example, a 100 px tab at left 400 in a 300 px wide
                // strip scrolls to 300.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tabs are added in page order, so the child index is the page index. The pager's
        // onPageSelected then highlights the tab.
        viewPager.setCurrentItem(tabLayout.indexOfChild(v));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
