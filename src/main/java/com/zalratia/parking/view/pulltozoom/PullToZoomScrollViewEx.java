/*
 * Builds a ScrollView whose vertical container starts with a header frame and takes content views
 * after it. Pulls from the base class resize that frame: pullHeaderToZoom sets its height to the
 * base height plus the stretch, and resetHeader sets it back. When parallax is on, scrolling
 * shifts the frame by half the scroll.
 */
package com.zalratia.parking.view.pulltozoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * PullToZoomBase over a ScrollView holding the header (zoom view behind header view) and then
 * the scroll content. With parallax on, the header scrolls away at half speed.
 */
public class PullToZoomScrollViewEx extends PullToZoomBase<ScrollView> {

	private LinearLayout scrollContainer;
	private FrameLayout headerContainer;
	/**
	 * Base height of the header frame; it is 0, or a negative layout-params constant, until the
	 * real height is known.
	 */
	private int headerHeight;

	public PullToZoomScrollViewEx(Context context) {
		this(context, null);
	}

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRootView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				// Guards against scroll changes that arrive before headerContainer is assigned
				// below.
				if (parallax && headerContainer != null) {
					// Example: scrolling 100 px moves the header down 50 px, so it leaves the
					// screen at half speed.
					headerContainer.setTranslationY(t / 2f);
				}
			}
		};
		scrollView.setFillViewport(true);
		// These fields are set from the base constructor, before this class's initializers run;
		// they have none, so the values stay.
		scrollContainer = new LinearLayout(context);
		scrollContainer.setOrientation(LinearLayout.VERTICAL);
		headerContainer = new FrameLayout(context);
		scrollContainer.addView(headerContainer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		scrollView.addView(scrollContainer, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return scrollView;
	}

	@Override
	public void setZoomView(View zoomView) {
		if (this.zoomView != null) {
			headerContainer.removeView(this.zoomView);
		}
		this.zoomView = zoomView;
		// Index 0 puts the zoom view under the header view in the frame's drawing order.
		headerContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setHeaderView(View headerView) {
		if (this.headerView != null) {
			headerContainer.removeView(this.headerView);
		}
		this.headerView = headerView;
		headerContainer.addView(headerView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public void setScrollContentView(View contentView) {
		scrollContainer.addView(contentView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
		// A WRAP_CONTENT or MATCH_PARENT height is negative, so the first pull or reset reads the
		// laid-out height instead.
		headerHeight = layoutParams.height;
		headerContainer.setLayoutParams(layoutParams);
	}

	@Override
	protected int getHeaderHeight() {
		return headerHeight;
	}

	@Override
	protected void pullHeaderToZoom(int newScrollValue) {
		if (headerHeight <= 0) {
			headerHeight = headerContainer.getHeight();
		}
		ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
		// Example: a 300 px header pulled with newScrollValue -40 becomes 340 px tall.
		params.height = headerHeight - newScrollValue;
		headerContainer.setLayoutParams(params);
	}

	@Override
	protected void resetHeader() {
		if (headerHeight <= 0) {
			headerHeight = headerContainer.getHeight();
		}
		ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
		params.height = headerHeight;
		headerContainer.setLayoutParams(params);
	}
}
