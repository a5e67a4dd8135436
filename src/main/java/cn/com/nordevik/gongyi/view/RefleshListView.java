/*
 * ListView with a pull-down refresh header and a pull-up load-more footer, each hidden by negative
 * padding equal to its measured height. onScroll records the visible range and drives the optional
 * scroll listeners; onTouchEvent uses that range on ACTION_DOWN to arm the header or footer, moves
 * the armed panel by a third of the finger distance during ACTION_MOVE, and on ACTION_UP either
 * fires the matching listener or returns to IDLE. Header and footer share one state field and one
 * touch lock, so one panel is tracked per gesture. After a listener fires, the state stays LOADING
 * until refreshComplete or loadMoreComplete runs.
 */
package cn.com.nordevik.gongyi.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;

import java.util.Date;

/**
 * 刷新,下拉刷新控件
 * 
 */
public class RefleshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Pull states shared by the header and the footer. RELEASE_To_LOAD means the pull is far
	 * enough to trigger on release, PULL_TO_LOAD means pulling but not yet far enough, LOADING
	 * means a load is in progress, and IDLE means neither a pull nor a load.
	 */
	private final static int RELEASE_To_LOAD = 4096;
	private final static int LOADING = 4098;
	private final static int IDLE = 4099;
	private final static int PULL_TO_LOAD = 4097;
	/**
	 * One state for both panels; it starts IDLE and changes only in onTouchEvent, showRefreshing
	 * and the completion methods.
	 */
	private int state;

	/**
	 * Natural header height measured in initViews; top padding of minus this hides the header,
	 * padding 0 shows it fully.
	 */
	private int headHeight;

	/** 头部控件根LinearLayout */
	private LinearLayout headWrapper;

	/**
	 * downY is the press position used only for the 160-pixel slide checks; startY is the pull
	 * origin and can move to the first ACTION_MOVE that takes the lock.
	 */
	private int downY = 0;
	private int upY = 0;

	/** 加载头部控件 */
	private LinearLayout headView;
	/** 加载头部箭头 */
	private ImageView headArrow;
	/** 加载头部进度条 */
	private ProgressBar headProgress;
	/** 加载头部文字说明 */
	private TextView headTitle;
	/** 加载头部标签,比如最近更新时间 */
	private TextView headLabel;

	/** 加载尾部控件 */
	private LinearLayout footView;
	/** 加载尾部箭头 */
	private ImageView footArrow;
	/** 加载尾部进度条 */
	private ProgressBar footProgress;
	/** 加载尾部文字说明 */
	private TextView footTitle;
	/** 加载尾部标签,默认为隐藏 */
	private TextView footLabel;
	/** 加载尾部高度 */
	private int footHeight;

	/** 当前可见项目起始索引 */
	private int firstVisibleItem;
	/** 当前可见项目结束索引 */
	private int lastVisibleItem;
	/** 总共项目数量 */
	private int totalItemCount;

	/** 上移动画 */
	private RotateAnimation flipUpAnimation;
	/** 下移动画 */
	private RotateAnimation flipDownAnimation;

	/** 拖动起始y坐标 */
	private int startY;
	/** 是否已拉到松开即可触发的距离,回退时用来播放箭头动画 */
	private boolean released;
	/** 是否锁定触摸,在头部或尾部收到触摸时将此值锁死,直到触摸释放 */
	private boolean doubleTouchLock;
	/** 上下文对象 */
	private Context context;
	/** 刷新监听器 */
	private RefreshListener refreshListener;
	/** 加载更多监听器 */
	private LoadMoreListener loadMoreListener;
	/** 是否支持刷新功能 */
	private boolean refreshEnabled = false;
	// 是否在下拉刷新
	private boolean isRefreshing = false;
	// 是否断接近底部并在去加载更多
	private boolean isLoadingMore = false;
	/**
	 * Set true by fireRefresh and false by refreshComplete.
	 */
	private boolean refreshNow = false;
	/** 布局服务对象 */
	private LayoutInflater inflater;
	/** 底部容器 */
	public LinearLayout footerContainer;
	/** 是否第一次触摸 */
	private boolean firstTouch = true;

	private LastItemListener lastItemListener;
	/**
	 * True while the visible range ends within six rows of the total; read when scrolling stops.
	 */
	private boolean lastItemReached;

	private boolean hiddenMore = false;
	private boolean loadMoreEnabled = false;
	private HiddenListener listener;
	private int lastTouchIndex = -1;

	private HiddenTopListener headTopListener;
	private HeadListener headListener;

	private Handler handler = new Handler();

	public RefleshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}

	public RefleshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews(context);
	}

	public void setLastItemVisableLisenter(LastItemListener lastItemListener) {
		this.lastItemListener = lastItemListener;
	}

	public void setRefreshNow(boolean refreshNow) {
		this.refreshNow = refreshNow;
	}

	public void setmIsLoadMore(boolean loadMore) {
		this.isLoadingMore = loadMore;
	}

	private TopListener topListener;

	public TopListener getOnTopLisenter() {
		return topListener;
	}

	public void setOnTopLisenter(TopListener topListener) {
		this.topListener = topListener;
	}

	public void setHiddentMore(boolean moved) {
		hiddenMore = moved;
	}

	public RefleshListView(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}

	/**
	 * Each panel sits in a LinearLayout added as a non-selectable header or footer row, so the
	 * counts seen in onScroll include both wrappers.
	 */
	private void initViews(Context context) {

		headWrapper = new LinearLayout(context);
		headWrapper.setLayoutParams(new AbsListView.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		headWrapper.setOrientation(LinearLayout.VERTICAL);

		footerContainer = new LinearLayout(context);
		footerContainer.setLayoutParams(new AbsListView.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		footerContainer.setOrientation(LinearLayout.VERTICAL);

		// Both arrow animations turn 180 degrees about the arrow's centre in 250 ms and keep their
		// end angle until clearAnimation.
		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(250);
		flipDownAnimation.setFillAfter(true);
		// 初始化顶部加载控件
		inflater = LayoutInflater.from(context);
		headView = (LinearLayout) inflater.inflate(R.layout.head_refresh_view,
				null);
		headArrow = (ImageView) headView
				.findViewById(R.id.head_refresh_view_arrow);
		headArrow.setMinimumWidth(50);
		headArrow.setMinimumHeight(50);
		headProgress = (ProgressBar) headView
				.findViewById(R.id.head_refresh_view_progressBar);
		headTitle = (TextView) headView
				.findViewById(R.id.head_refresh_view_title);
		headLabel = (TextView) headView
				.findViewById(R.id.head_refresh_view_label);
		// The header is not laid out yet, so it is measured explicitly to learn the height used to
		// hide it.
		measureView(headView);
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -1 * headHeight, 0, 0);
		headView.invalidate();
		headWrapper.addView(headView);
		addHeaderView(headWrapper, null, false);
		// 初始化底部加载控件
		footView = (LinearLayout) inflater.inflate(R.layout.foot_load_more_view, null	);
		footArrow = (ImageView) footView
				.findViewById(R.id.foot_load_more_view_arrow);
		footArrow.setMinimumWidth(50);
		footArrow.setMinimumHeight(50);
		footProgress = (ProgressBar) footView
				.findViewById(R.id.foot_load_more_view_progressBar);
		footTitle = (TextView) footView
				.findViewById(R.id.foot_load_more_view_title);
		footLabel = (TextView) footView
				.findViewById(R.id.foot_load_more_view_label);
		footLabel.setVisibility(View.GONE);
		measureView(footView);
		footHeight = footView.getMeasuredHeight();
		// Negative bottom padding hides the footer below the list the way the header is hidden
		// above it.
		footView.setPadding(0, 0, 0, -footHeight);
		footView.invalidate();
		footerContainer.addView(footView);
		addFooterView(footerContainer, null, false);
		// 初始化为准备触发state
		state = IDLE;
		setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, final int firstVisible, int visibleCount,
			int totalCount) {
		if (listener != null) {
			// Row 1 is skipped; otherwise the listener hears whether the last row is visible, but
			// only while IDLE so a pull in progress does not toggle it.
			if (firstVisible == 1) {
			} else {
				if (firstVisible + visibleCount == totalCount) {
					if (state == IDLE) {
						listener.onHidden(true);
					}
				} else {
					if (state == IDLE) {
						listener.onHidden(false);
					}
				}
			}

		}
		if (headTopListener != null) {
			if (firstVisible == 0) {
				headTopListener.onHiddenTop(1);
			}
		}
		this.firstVisibleItem = firstVisible;
		// One past the last visible position, so it equals totalItemCount exactly when the footer
		// row is on screen; ACTION_DOWN and ACTION_MOVE rely on this to arm load-more.
		this.lastVisibleItem = firstVisible + visibleCount;
		this.totalItemCount = totalCount;
		if (topListener != null) {
			// Fires when exactly one row remains below the visible range.
			if ((lastVisibleItem == totalCount - 1))
				topListener.onBottom();
		}
		if (topListener != null) {
			if (firstVisible == 0) {
				topListener.onTop();
			}
		}
		if (lastItemListener != null) {
			// With 50 rows, first visible 40 and 5 visible, 45 >= 44, so the flag is set.
			if (totalCount > 0 && (firstVisible + visibleCount >= totalCount - 6)) {
				lastItemReached = true;
			} else {
				lastItemReached = false;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Reporting only when scrolling settles gives one callback per stop rather than one per
		// scroll frame.
		if (scrollState == SCROLL_STATE_IDLE && null != lastItemListener
				&& lastItemReached) {
			lastItemListener.onLastItemVisible();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.downY = (int) event.getY();
			/** 初始化按下y坐标 */
			startY = (int) event.getY();
			// firstTouch stays true until refreshComplete or loadMoreComplete runs; until then
			// every press clears both gesture flags, so no pull is tracked before the first
			// completion call.
			if (firstTouch) {
				isRefreshing = false;
				isLoadingMore = false;
			} else {
				// Refresh is checked first, so when a short list shows both its first and last
				// rows the header takes the lock.
				if (refreshEnabled) {
					if (firstVisibleItem == 0 && !doubleTouchLock) {
						/** 锁定触摸,让手指滑动到合适距离放开 */
						doubleTouchLock = true;
						isRefreshing = true;
						isLoadingMore = false;
					}
				}
				if (loadMoreEnabled) {
					if (lastVisibleItem == totalItemCount && !doubleTouchLock) {
						doubleTouchLock = true;
						isRefreshing = false;
						isLoadingMore = true;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:

			if (refreshEnabled) {
				/** 下拉中,没到一定距离就放开,下拉面板回到最初状态;到了距离则开始刷新 */
				if (isRefreshing) {
					if (state != LOADING) {
						switch (state) {
							case RELEASE_To_LOAD:
								state = LOADING;
								updateHeadState();
								fireRefresh();
								break;
							case PULL_TO_LOAD:
								state = IDLE;
								updateHeadState();
								break;
							default:
								break;
						}
					}
				}
				// The lock and released flag are cleared on every release, so the next press can
				// arm again.
				doubleTouchLock = false;
				released = false;
			}
			if (loadMoreEnabled) {
				if (isLoadingMore) {
					if (state != LOADING) {
						switch (state) {
							case RELEASE_To_LOAD:
								state = LOADING;
								updateFootState();
								fireLoadMore();
								break;
							case PULL_TO_LOAD:
								state = IDLE;
								updateFootState();
								break;
							default:
								break;
						}
					}
				}
				doubleTouchLock = false;
				released = false;
				// With load-more enabled this break leaves the footer padding as the state update
				// set it; the reset below runs only when load-more is disabled.
				break;
			}
			footView.setPadding(0, 0, 0, 1 * -footHeight);
			break;


		case MotionEvent.ACTION_MOVE:

			int moveY = (int) event.getY();
			// Each move more than 160 pixels below the press reports 1, and more than 160 above
			// reports 2.
			if (moveY - downY > 160) {
				if (headTopListener != null) {
					headTopListener.onHiddenTop(1);
				}

			} else if (moveY - downY < -160) {
				if (headTopListener != null) {
					headTopListener.onHiddenTop(2);
				}
			}

			if (refreshEnabled) {
				if (isRefreshing) {
					// If the press was not at the top, the lock is taken on the first move that
					// finds row 0 visible and the pull is measured from there.
					if (!doubleTouchLock && firstVisibleItem == 0) {
						doubleTouchLock = true;
						startY = moveY;
					}

					if (state != LOADING && doubleTouchLock) {
						switch (state) {
							case RELEASE_To_LOAD:
								// Pins the list to its top while the header is dragged.
								setSelection(0);
								// Distance is divided by 3 in integer arithmetic: with a 60-pixel
								// header a 180-pixel drag gives 60, the trigger point, and padding
								// -60 + 60 = 0 shows the whole header.
								if ((moveY - startY) / 3 < headHeight
										&& moveY - startY > 0) {
									state = PULL_TO_LOAD;
									updateHeadState();
								} else if (moveY - startY <= 0) {
									state = IDLE;
									updateHeadState();
								}

								headView.setPadding(0, -1 * headHeight + (moveY - startY) / 3, 0, 0);
								break;
							case PULL_TO_LOAD:
								setSelection(0);
								if ((moveY - startY) / 3 >= headHeight) {
									state = RELEASE_To_LOAD;
									released = true;
									updateHeadState();
								} else {

									if (moveY - startY <= 0) {
										state = IDLE;
										updateHeadState();
									} else {
										//下拉时头部移动的算法
										headView.setPadding(0, (moveY - startY) / 3 - headHeight, 0,0);
									}
								}
								break;

							// Any downward move starts a pull; updateHeadState runs either way,
							// keeping the header hidden while not pulling.
							case IDLE:
								if (moveY - startY > 0) {
									state = PULL_TO_LOAD;
								}
								updateHeadState();
								break;
							default:
								break;
						}
					}
				}
			}
			if (loadMoreEnabled) {
				if (isLoadingMore) {
					// Mirrors the refresh path with distance measured upward as startY minus moveY
					// and the list pinned to its last position.
					if (!doubleTouchLock && lastVisibleItem == totalItemCount) {
						if (!doubleTouchLock) {
							doubleTouchLock = true;
							startY = moveY;
						}
					}

					if (state != LOADING && doubleTouchLock) {
						switch (state) {
							case RELEASE_To_LOAD:
								setSelection(totalItemCount);
								if ((startY - moveY) / 3 < footHeight
										&& startY - moveY > 0) {
									state = PULL_TO_LOAD;
									updateFootState();
								} else if (startY - moveY <= 0) {
									state = IDLE;
									updateFootState();
								}
								footView.setPadding(0, 0, 0,(startY - moveY) / 3 - footHeight);

								break;

							case PULL_TO_LOAD:
								setSelection(totalItemCount);
								// With a 90-pixel footer, a 270-pixel upward drag gives 90,
								// switching to RELEASE_To_LOAD and flipping the arrow up.
								if ((startY - moveY) / 3 >= footHeight) {
									state = RELEASE_To_LOAD;

									released = true;
									updateFootState();
								} else {

									if (startY - moveY <= 0) {
										state = IDLE;
										updateFootState();
									} else {
										footView.setPadding(0, 0, 0,(startY - moveY) / 3 - footHeight);
									}
								}
								break;

							case IDLE:
								if (startY - moveY > 0) {
									state = PULL_TO_LOAD;
								}
								updateFootState();
								break;
							default:
								break;
						}
					}
				}
			}
			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * 根据当前状态更新头部控件
	 */

	private void updateHeadState() {
		// IDLE and LOADING also set the header padding, while the two pull states leave padding to
		// the touch handler.
		switch (state) {
		case RELEASE_To_LOAD:
			headLabel.setVisibility(View.GONE);
			headArrow.clearAnimation();
			headArrow.setVisibility(View.GONE);
			headProgress.setVisibility(View.VISIBLE);
			headTitle.setVisibility(View.VISIBLE);
			headTitle.setText(context.getString(R.string.tip142));

			break;
		case PULL_TO_LOAD:
			headTitle.setVisibility(View.VISIBLE);
			headProgress.setVisibility(View.GONE);
			headArrow.clearAnimation();
			headArrow.setVisibility(View.VISIBLE);
			headLabel.setVisibility(View.GONE);
			// released is set only on reaching RELEASE_To_LOAD, so the arrow flips back only when
			// the drag returns below the trigger.
			if (released) {
				released = false;
				headArrow.clearAnimation();
				headArrow.startAnimation(flipDownAnimation);
				headTitle.setText("下拉刷新");
			} else {
				headTitle.setText("下拉刷新");
			}

			break;

		case LOADING:
			headProgress.setVisibility(View.VISIBLE);
			headLabel.setVisibility(View.VISIBLE);
			headView.setPadding(0, 0, 0, 0);
			headArrow.clearAnimation();
			headArrow.setVisibility(View.GONE);

			headTitle.setText(context.getString(R.string.tip144));
			headLabel.setText("最近更新:" + new Date().toLocaleString());
			break;

		case IDLE:

			headLabel.setVisibility(View.GONE);
			headView.setPadding(0, -1 * headHeight, 0, 0);
			headProgress.setVisibility(View.GONE);
			headArrow.clearAnimation();
			headArrow.setVisibility(View.GONE);
			headTitle.setText("下拉刷新");
			break;
		}
	}

	/**
	 * Shows the header in its loading form without firing the refresh listener; refreshComplete
	 * hides it again.
	 */
	public void showRefreshing() {
		state = LOADING;
		updateHeadState();
	}

	/**
	 * IDLE re-hides the footer with negative bottom padding and LOADING shows it fully; the pull
	 * states leave padding to the touch handler.
	 */
	private void updateFootState() {
		switch (state) {
		case RELEASE_To_LOAD:
			footArrow.setVisibility(View.VISIBLE);
			footProgress.setVisibility(View.GONE);
			footTitle.setVisibility(View.VISIBLE);
			footArrow.clearAnimation();
			footArrow.startAnimation(flipUpAnimation);
			footTitle.setText("松开加载更多");
			break;
		case PULL_TO_LOAD:
			footProgress.setVisibility(View.GONE);
			footTitle.setVisibility(View.VISIBLE);
			footArrow.clearAnimation();
			footArrow.setVisibility(View.VISIBLE);
			if (released) {
				released = false;
				footArrow.clearAnimation();
				footArrow.startAnimation(flipDownAnimation);
				footTitle.setText("上拉加载更多");
			} else {
				footTitle.setText("上拉加载更多");
			}
			break;
		case LOADING:
			footView.setPadding(0, 0, 0, 0);
			footProgress.setVisibility(View.VISIBLE);
			footArrow.clearAnimation();
			footArrow.setVisibility(View.GONE);
			footTitle.setText("正在加载...");

			break;
		case IDLE:
			footView.setPadding(0, 0, 0, 1 * -footHeight);
			footProgress.setVisibility(View.GONE);
			footArrow.setVisibility(View.VISIBLE);
			footArrow.clearAnimation();
			footTitle.setText("上拉加载更多");

			break;
		}
	}

	/**
	 * 为listview设置刷新监听器,只有设置了监听器,才实现触摸加载功能
	 * 
	 * @param refreshListener
	 */
	public void setOnRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		// This is the only place that enables pull-to-refresh.
		this.refreshEnabled = true;
	}

	public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
		// Load-more can also be toggled later through setLoadMoreable.
		this.loadMoreEnabled = true;
	}

	public void setOnHiddentListener(HiddenListener listener) {
		this.listener = listener;
	}

	public HiddenTopListener getmHiddentTopListener() {
		return headTopListener;
	}

	public void setmHiddentTopListener(HiddenTopListener headTopListener) {
		this.headTopListener = headTopListener;
	}

	/**
	 * 通知父布局,占用的宽，高；
	 * 
	 * @param child
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// With an unspecified height the child reports its natural height, which initViews reads
		// as headHeight and footHeight; a positive layout height is used exactly instead.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public void setHeadContent(View view) {
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	};

	/**
	 * 设置底部标签是否可见
	 * 
	 * @param visibility
	 */
	public void setFootLabelVisibility(int visibility) {
		footLabel.setVisibility(visibility);
	}

	/**
	 * 设置标签文字
	 * 
	 * @param text
	 */
	public void setFootLabelText(CharSequence text) {
		footLabel.setText(text);
	}

	/**
	 * 调用是否刷新中...是则为true
	 * 
	 * @param refreshing
	 */
	public void setRefresh(boolean refreshing) {
		this.isRefreshing = refreshing;
	}

	/**
	 * 设置是否支持分页
	 * 
	 * @param ableLoadMore
	 */
	public void setLoadMoreable(boolean ableLoadMore) {
		// Enabling load-more without a listener lets a pull reach LOADING with nothing fired, so
		// the footer stays loading until loadMoreComplete.
		this.loadMoreEnabled = ableLoadMore;
	}

	/**
	 * 刷新完成,千万别忘了调用
	 */
	public void refreshComplete() {
		// Must be called after onRefresh, otherwise the header stays in LOADING and later
		// pulls are ignored.
		setRefreshNow(false);
		state = IDLE;
		isRefreshing = false;
		// Clearing firstTouch lets later presses arm a pull.
		firstTouch = false;

		headLabel.setText("最近更新:" + new Date().toLocaleString());
		updateHeadState();

	}

	private void fireRefresh() {
		if (refreshListener != null) {
			// refreshNow is set only when a listener exists; refreshComplete clears it.
			setRefreshNow(true);
			refreshListener.onRefresh();
		}
	}

	/**
	 * 加载完成,千万别忘了调用
	 */
	public void loadMoreComplete() {
		// Resets the shared state, so it also ends LOADING for the header's touch handling, and
		// clears firstTouch like refreshComplete.
		state = IDLE;
		isLoadingMore = false;
		footView.setPadding(0, 0, 0, -footHeight);
		firstTouch = false;
		updateFootState();
	}

	private void fireLoadMore() {
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	/**
	 * 所有的都完成
	 */
	public void finishAll() {
		// Both calls set the shared state to IDLE, so both panels end hidden.
		refreshComplete();
		loadMoreComplete();
	}

	/**
	 * 刷新监听器接口
	 * 
	 * 
	 */
	public interface RefreshListener {
		void onRefresh();
	}

	public void setAddHeight(int height) {
		// Hides the header by an extra height beyond its own; the next IDLE or LOADING update
		// restores the usual padding.
		headView.setPadding(0,  (-1) * (headHeight + height), 0, 0);
		headView.invalidate();

	}

	public interface HiddenListener {

		/**
		 * Receives true when the last row is visible and false otherwise, from onScroll while IDLE
		 * and not when row 1 is first.
		 */
		void onHidden(boolean isLastOrLargeItem);
	}

	public interface HiddenTopListener {
		/**
		 * @param i
		 *            1 slide down or at top, 2 slide up
		 */
		void onHiddenTop(int i);
	}

	/**
	 * 加载更多监听器
	 * 
	 * 
	 */
	public interface LoadMoreListener {
		void onLoadMore();
	}

	public interface LastItemListener {
		void onLastItemVisible();
	}

	public HeadListener getHeadListener() {
		return headListener;
	}

	public void setHeadListener(HeadListener headToolListener) {
		this.headListener = headToolListener;
	}

	public interface HeadListener {
	}

	public interface TopListener {
		/**
		 * Top listen.
		 */
		void onTop();

		/**
		 * bottom listen
		 */
		void onBottom();
	}

}
