/*
 * The header view is not a list child: this class measures it, lays it out at the top and draws it
 * over the rows itself. updatePinnedHeader runs after each layout and from the adapter's scroll
 * listener. It asks the adapter for the state of the first visible row, then moves, fades and
 * shows or hides the header to match.
 */
package com.zalratia.parking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that draws a section header pinned at its top. The adapter says per first visible
 * row whether the header is hidden (0), shown (1) or pushed up by the next section (2), and
 * fills it in; its scroll listener calls updatePinnedHeader with the first visible row.
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	private View headerView;
	private PinnedHeaderAdapter pinnedAdapter;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeaderView(View view) {
		headerView = view;
		if (headerView != null) {
			if (headerView.getLayoutParams() == null) {
				// measureChild reads the header's layout params, so a header that has none gets
				// full width and its own height.
				headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// With an adapter that does not implement PinnedHeaderAdapter, updatePinnedHeader returns
		// at once and the header's visibility stays as it was.
		pinnedAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			// Layout puts the header back at the top, and this call then moves it for the current
			// scroll position.
			updatePinnedHeader(getFirstVisiblePosition());
		}
	}

	public void updatePinnedHeader(int position) {
		if (headerView == null || pinnedAdapter == null || getCount() == 0) {
			return;
		}
		switch (pinnedAdapter.getPinnedHeaderState(position)) {
			case 0:
				headerVisible = false;
				break;
			case 1:
				pinnedAdapter.configurePinnedHeader(headerView, position, 255);
				if (headerView.getTop() != 0) {
					headerView.layout(0, 0, headerWidth, headerHeight);
				}
				headerVisible = true;
				break;
			case 2:
				// The next section's first row pushes the header up as it reaches the top.
				View first = getChildAt(0);
				if (first == null) {
					break;
				}
				int bottom = first.getBottom();
				// Example: a 40 px header and a first row ending at 30 px give y = -10 and alpha
				// 255 * 30 / 40 = 191, so the header slides up and fades. Once the row ends at 40
				// px or lower, y is 0 and alpha is 255.
				int y = bottom < headerHeight ? bottom - headerHeight : 0;
				int alpha = headerHeight == 0 ? 255 : 255 * (headerHeight + y) / headerHeight;
				pinnedAdapter.configurePinnedHeader(headerView, position, alpha);
				if (headerView.getTop() != y) {
					headerView.layout(0, y, headerWidth, headerHeight + y);
				}
				headerVisible = true;
				break;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// Drawn after the rows so that it covers them.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}
}
