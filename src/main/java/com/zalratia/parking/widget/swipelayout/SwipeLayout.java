package com.zalratia.parking.widget.swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row with a hidden view behind it: the last child is the surface, the first child the
 * bottom view, laid at the right end. Swiping the surface left shows the bottom view;
 * close() hides it again.
 */
public class SwipeLayout extends FrameLayout {

	private final int touchSlop;
	private float downX;
	private float downY;
	private float startTranslation;
	private boolean dragging;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private View surface() {
		return getChildAt(getChildCount() - 1);
	}

	/** How far the surface can move: the bottom view's width. */
	private int dragRange() {
		return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (getChildCount() >= 2) {
			View bottomView = getChildAt(0);
			int width = bottomView.getMeasuredWidth();
			bottomView.layout(getWidth() - width, 0, getWidth(), getHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		track(ev);
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		return true;
	}

	/** Follows a gesture: a sideways move past the touch slop drags the surface. */
	private void track(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				startTranslation = getChildCount() < 2 ? 0 : surface().getTranslationX();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				if (!dragging && dragRange() > 0 && Math.abs(dx) > touchSlop
						&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
					dragging = true;
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (dragging) {
					surface().setTranslationX(Math.max(-dragRange(), Math.min(0, startTranslation + dx)));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					// Past half way it stays open, else it closes.
					surface().setTranslationX(surface().getTranslationX() < -dragRange() / 2f ? -dragRange() : 0);
				}
				dragging = false;
				break;
		}
	}

	public void close() {
		if (getChildCount() >= 2) {
			surface().setTranslationX(0);
		}
	}
}
