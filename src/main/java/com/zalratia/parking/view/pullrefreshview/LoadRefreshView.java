/*
 * Wraps a ListView whose footer holds a status text, hidden unless scroll loading is on and either
 * a load is running or the data has run out. The base class asks the two readiness checks here
 * before it lets a pull start. The setters and the completion callback that change loading state
 * are overridden so the footer text follows them.
 */
package com.zalratia.parking.view.pullrefreshview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pull-to-refresh ListView. With scroll loading on, coming to rest at the last row asks the
 * listener for the next page (onPullUpToRefresh) while there is more data.
 */
public class LoadRefreshView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	private TextView loadFooter;

	public LoadRefreshView(Context context) {
		super(context);
	}

	public LoadRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		// createRefreshableView runs inside the base constructor, before this class's field
		// initializers. loadFooter therefore has no initializer, since one would reset it to null
		// afterwards.
		loadFooter = new TextView(context);
		loadFooter.setGravity(Gravity.CENTER);
		loadFooter.setTextColor(Color.parseColor("#999999"));
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		loadFooter.setPadding(pad, pad, pad, pad);
		loadFooter.setVisibility(View.GONE);
		FrameLayout footerHolder = new FrameLayout(context);
		footerHolder.addView(loadFooter);
		// The footer is added through a holder as a non-selectable row, so the list's adapter
		// count includes it.
		listView.addFooterView(footerHolder, null, false);
		listView.setOnScrollListener(this);
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = getRefreshableView();
		Adapter adapter = listView.getAdapter();
		// An empty list, or one not yet laid out, counts as being at its top, so pulling down
		// still works.
		if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
			return true;
		}
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView listView = getRefreshableView();
		Adapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
			return true;
		}
		View last = listView.getChildAt(listView.getChildCount() - 1);
		// The footer counts among the rows here, so the list must be scrolled until the footer
		// holder's bottom sits inside the bottom padding.
		return listView.getLastVisiblePosition() >= adapter.getCount() - 1
				&& last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}

	@Override
	public void setScrollLoadEnabled(boolean enabled) {
		super.setScrollLoadEnabled(enabled);
		updateFooter();
	}

	@Override
	public void setHasMoreData(boolean hasMoreData) {
		super.setHasMoreData(hasMoreData);
		updateFooter();
	}

	@Override
	public void onPullUpRefreshComplete() {
		super.onPullUpRefreshComplete();
		updateFooter();
	}

	private void updateFooter() {
		if (!scrollLoadEnabled) {
			loadFooter.setVisibility(View.GONE);
		} else if (loading) {
			loadFooter.setText("正在加载...");
			loadFooter.setVisibility(View.VISIBLE);
		} else if (!hasMoreData) {
			loadFooter.setText("没有更多数据了");
			loadFooter.setVisibility(View.VISIBLE);
		} else {
			loadFooter.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: 20 rows plus the footer make a count of 21, so a last visible position of 19
		// starts a load when scrolling settles or flings. A drag still in progress does not start
		// one.
		if (scrollLoadEnabled && hasMoreData && scrollState != SCROLL_STATE_TOUCH_SCROLL
				&& view.getCount() > 1 && view.getLastVisiblePosition() >= view.getCount() - 2) {
			// the last row above the footer is shown: the footer, hidden, may have no height to show
			startLoading();
			updateFooter();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
