/*
 * Stacks a header indicator, the refreshable view and a footer indicator, with both indicators
 * starting at zero height. onInterceptTouchEvent takes over a vertical drag once it passes the
 * touch slop at a ready edge. onTouchEvent then sizes the indicator by half the drag and, on
 * release past the trigger height, calls the listener. The refreshing and loading flags block new
 * pulls until the matching complete method or setHasMoreData(false) clears them.
 */
package com.zalratia.parking.view.pullrefreshview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout around a refreshable view: pulling down at its top refreshes (and lets the
 * list load more again), pulling up at its bottom loads more (when enabled). The listener hears
 * both; the caller ends each with onPullDownRefreshComplete / onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	T refreshableView;
	private TextView headerView;
	private TextView footerView;
	private OnRefreshListener<T> refreshListener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	/**
	 * Package-visible flags shared with subclasses, which read them to show load state.
	 */
	boolean scrollLoadEnabled = false;
	boolean hasMoreData = true;
	private boolean pullingDown;
	private boolean pullingUp;
	boolean refreshing;
	boolean loading;
	private CharSequence lastUpdatedLabel = "";
	/**
	 * Y of the last down event; every pull distance is measured from it.
	 */
	private float lastY = -1;
	private final int touchSlop;
	/**
	 * 60 dp: at density 2 this is 120 px, reached after 240 px of finger travel because the
	 * indicator gets half of it.
	 */
	private final int triggerHeight;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		triggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		headerView = indicator(context);
		footerView = indicator(context);
		// Called from this constructor, so the subclass's own field initializers have not run yet
		// when it executes.
		refreshableView = createRefreshableView(context, attrs);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Height 0 with weight 1 lets the refreshable view take whatever space the indicators
		// leave.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	private TextView indicator(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.parseColor("#999999"));
		return tv;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its first row at the top. */
	protected abstract boolean isReadyForPullDown();

	/** True when the refreshable view shows its last row at the bottom. */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.refreshListener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		this.pullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		this.pullLoadEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		this.scrollLoadEnabled = enabled;
	}

	/** No more data also ends a load in progress: callers mark the end instead of completing it. */
	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		if (!hasMoreData) {
			loading = false;
			setIndicatorHeight(footerView, 0);
		}
	}

	public void setLastUpdatedLabel(CharSequence label) {
		this.lastUpdatedLabel = label == null ? "" : label;
	}

	public void onPullDownRefreshComplete() {
		refreshing = false;
		setIndicatorHeight(headerView, 0);
	}

	public void onPullUpRefreshComplete() {
		loading = false;
		setIndicatorHeight(footerView, 0);
	}

	/** Starts a load of the next page, as scrolling to the end or pulling up does. */
	void startLoading() {
		// A load never starts during a refresh, during another load, or after the data has run
		// out.
		if (loading || refreshing || !hasMoreData) {
			return;
		}
		loading = true;
		if (refreshListener != null) {
			refreshListener.onPullUpToRefresh(this);
		}
	}

	private void setIndicatorHeight(TextView indicator, int height) {
		LayoutParams params = (LayoutParams) indicator.getLayoutParams();
		// Negative heights are clamped to 0, which hides the indicator.
		params.height = Math.max(0, height);
		indicator.setLayoutParams(params);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				pullingDown = false;
				pullingUp = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = event.getY() - lastY;
				// While refreshing or loading, or within the touch slop, no pull starts and the
				// events stay with the child.
				if (refreshing || loading || Math.abs(dy) < touchSlop) {
					break;
				}
				// Down is checked first; a pull up also needs pull loading enabled and more data
				// left.
				if (dy > 0 && pullRefreshEnabled && isReadyForPullDown()) {
					pullingDown = true;
				} else if (dy < 0 && pullLoadEnabled && hasMoreData && isReadyForPullUp()) {
					pullingUp = true;
				}
				break;
		}
		// Once this is true, the rest of the gesture comes to onTouchEvent instead of the child.
		return pullingDown || pullingUp;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pullingDown && !pullingUp) {
			return super.onTouchEvent(event);
		}
		// Half of the finger's travel, so the pull feels resisted.
		int distance = (int) Math.abs((event.getY() - lastY) / 2);
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (pullingDown) {
					headerView.setText((distance >= triggerHeight ? "松开刷新" : "下拉刷新")
							+ "\n最后更新：" + lastUpdatedLabel);
					setIndicatorHeight(headerView, distance);
				} else {
					footerView.setText(distance >= triggerHeight ? "松开加载更多" : "上拉加载更多");
					setIndicatorHeight(footerView, distance);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A cancel never triggers, however far the pull went.
				boolean triggered = distance >= triggerHeight && event.getAction() == MotionEvent.ACTION_UP;
				if (pullingDown) {
					pullingDown = false;
					if (triggered) {
						refreshing = true;
						// A refresh reloads from the start, so loading more is allowed again, and
						// the subclass's override updates its footer too.
						setHasMoreData(true);
						headerView.setText("正在刷新...\n最后更新：" + lastUpdatedLabel);
						// The header stays open at the trigger height until
						// onPullDownRefreshComplete closes it.
						setIndicatorHeight(headerView, triggerHeight);
						if (refreshListener != null) {
							refreshListener.onPullDownToRefresh(this);
						}
					} else {
						setIndicatorHeight(headerView, 0);
					}
				} else {
					pullingUp = false;
					if (triggered) {
						footerView.setText("正在加载...");
						setIndicatorHeight(footerView, triggerHeight);
						startLoading();
					} else {
						setIndicatorHeight(footerView, 0);
					}
				}
				return true;
		}
		// Any other action during a pull is consumed here.
		return true;
	}
}
