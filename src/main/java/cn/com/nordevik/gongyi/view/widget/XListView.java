/*
 * Extends ListView with a header whose height follows a downward drag at the top, and an optional
 * footer for loading more. onTouchEvent tracks the drag in pulled. On release it either starts a
 * refresh and calls onRefresh, or collapses the header. An upward release with the last row
 * visible calls onLoadMore instead. The refreshing and loadingMore flags block repeats until the
 * caller ends them with stopRefresh or stopLoadMore.
 */
package cn.com.nordevik.gongyi.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView. Pulling the top of the list down far enough and letting go
 * calls onRefresh; with load more enabled, pulling up at the end calls onLoadMore. The header
 * and footer are built here.
 */
public class XListView extends ListView {

    private final LinearLayout headerView;
    private final ProgressBar headerProgress;
    private final TextView headerTitle;
    /** Height of the header while refreshing; pulling past it starts a refresh. */
    private final int headerHeight;
    private final TextView footerView;
    private OnLoadListener listener;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    private float lastY;
    private float downY;
    /** How far the header is pulled out by the current touch. */
    private int pulled;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        // Height 0 hides the header until a drag or startRefresh sets it.
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(View.GONE);
        headerView.addView(headerProgress);
        headerTitle = new TextView(context);
        headerTitle.setText("下拉刷新");
        headerTitle.setPadding(headerHeight / 5, 0, 0, 0);
        headerView.addView(headerTitle);
        addHeaderView(headerView, null, false);
        // Attached only by setPullLoadEnable. Its minimum height matches the refresh header.
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setMinHeight(headerHeight);
        footerView.setText("上拉加载更多");
    }

    public void setXListViewListener(OnLoadListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        if (enable && !pullLoadEnable) {
            addFooterView(footerView, null, false);
        } else if (!enable && pullLoadEnable) {
            removeFooterView(footerView);
        }
        // Set after the add or remove, so the footer is attached at most once and only removed
        // when it was added.
        pullLoadEnable = enable;
    }

    /**
     * Shows the header as refreshing, without calling the listener.
     */
    public void startRefresh() {
        refreshing = true;
        headerProgress.setVisibility(View.VISIBLE);
        headerTitle.setText("正在刷新...");
        setHeaderHeight(headerHeight);
    }

    public void stopRefresh() {
        refreshing = false;
        headerProgress.setVisibility(View.GONE);
        headerTitle.setText("下拉刷新");
        setHeaderHeight(0);
    }

    /**
     * Ends the refresh, as stopRefresh.
     */
    public void showRefreshDone() {
        stopRefresh();
    }

    public void stopLoadMore() {
        loadingMore = false;
        footerView.setText("上拉加载更多");
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerView.getLayoutParams();
        lp.height = height;
        headerView.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header is pulled only while no refresh is running and the first row is
                // visible. Once pulled is above 0, upward moves also pass and shrink the header
                // again.
                if (!refreshing && getFirstVisiblePosition() == 0 && (pulled > 0 || dy > 0)) {
                    // half the finger's travel, as resistance
                    pulled = Math.max(0, pulled + (int) (dy / 2));
                    // With a 50 dp header at density 2 (100 px), the finger must travel over 200
                    // px down before releasing refreshes.
                    headerTitle.setText(pulled > headerHeight ? "松开立即刷新" : "下拉刷新");
                    setHeaderHeight(pulled);
                    // Keeps the list pinned to the top while the header grows. Returning true
                    // stops ListView from also scrolling on this move.
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulled > 0) {
                    // A release past headerHeight refreshes only when a listener is set; otherwise
                    // the header just collapses.
                    if (pulled > headerHeight && listener != null) {
                        startRefresh();
                        listener.onRefresh(this);
                    } else {
                        setHeaderHeight(0);
                    }
                    pulled = 0;
                    // the list saw no moves, so it would take the release for a tap
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                } else if (pullLoadEnable && !loadingMore && ev.getRawY() < downY
                        && getLastVisiblePosition() == getCount() - 1 && listener != null) {
                    // Load more needs the finger to end above where it went down, the last row
                    // visible and no load already running. The row stays in loading state until
                    // stopLoadMore.
                    loadingMore = true;
                    footerView.setText("正在加载...");
                    listener.onLoadMore(this);
                }
                break;
        }
        // Every event, including a release turned into a cancel, still reaches ListView, so normal
        // scrolling and taps keep working.
        return super.onTouchEvent(ev);
    }

    public interface OnLoadListener {
        void onRefresh(XListView view);

        void onLoadMore(XListView view);
    }
}
