package com.zalratia.parking.view.pulltozoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A scrolling root view with a header over a zoom view: pulling down at the top stretches the
 * header (the zoom view grows with it) and letting go puts it back.
 */
public abstract class PullToZoomBase<T extends View> extends LinearLayout {

	public interface OnPullZoomListener {
		/** newScrollValue is minus the stretch in pixels. */
		void onPullZoomChanged(int newScrollValue, float percentage);

		void onPullZoomReset();
	}

	protected T rootView;
	protected View zoomView;
	protected View headerView;
	protected boolean parallax = true;
	private OnPullZoomListener pullZoomListener;
	private boolean zooming;
	private float startY;
	private final int touchSlop;

	public PullToZoomBase(Context context) {
		this(context, null);
	}

	public PullToZoomBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		rootView = createRootView(context, attrs);
		addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRootView(Context context, AttributeSet attrs);

	/** Stretches the header by -newScrollValue pixels. */
	protected abstract void pullHeaderToZoom(int newScrollValue);

	/** Puts the header back to its own height. */
	protected abstract void resetHeader();

	/** The header's own height, for the percentage reported while pulling. */
	protected abstract int getHeaderHeight();

	public abstract void setHeaderView(View headerView);

	public abstract void setZoomView(View zoomView);

	public T getPullRootView() {
		return rootView;
	}

	public View getZoomView() {
		return zoomView;
	}

	public View getHeaderView() {
		return headerView;
	}

	public void setParallax(boolean parallax) {
		this.parallax = parallax;
	}

	public void setOnPullZoomListener(OnPullZoomListener listener) {
		this.pullZoomListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = event.getY();
				zooming = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getY() - startY > touchSlop && rootView.getScrollY() == 0) {
					zooming = true;
				}
				break;
		}
		return zooming;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!zooming) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				int newScrollValue = -Math.round(Math.max(0, event.getY() - startY) / 2);
				pullHeaderToZoom(newScrollValue);
				if (pullZoomListener != null) {
					int height = Math.max(1, getHeaderHeight());
					pullZoomListener.onPullZoomChanged(newScrollValue, (height - newScrollValue) / (float) height);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				zooming = false;
				resetHeader();
				if (pullZoomListener != null) {
					pullZoomListener.onPullZoomReset();
				}
				break;
		}
		return true;
	}
}
