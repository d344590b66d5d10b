package com.zalratia.parking.view.swipemenulistview;

import android.view.View;
import android.widget.FrameLayout;

/**
 * One row of a SwipeMenuListView: the adapter's row view with its menu beside it. Swiping moves
 * the row aside to show the menu (direction 1: menu on the right, -1: on the left).
 */
public class SwipeMenuLayout extends FrameLayout {

	private View contentView;
	private SwipeMenuView menuView;
	private int direction;
	private int offset;

	public SwipeMenuLayout(View contentView, SwipeMenuView menuView, int direction) {
		super(contentView.getContext());
		this.contentView = contentView;
		this.menuView = menuView;
		this.direction = direction;
		menuView.setLayout(this);
		addView(contentView);
		addView(menuView);
	}

	public View getContentView() {
		return contentView;
	}

	public SwipeMenuView getMenuView() {
		return menuView;
	}

	private int menuWidth() {
		return menuView.getMeasuredWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
		int height = contentView.getMeasuredHeight();
		menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = getWidth();
		int height = contentView.getMeasuredHeight();
		// offset runs from 0 (closed) to the menu's width (open), toward the menu's side.
		int shift = -direction * offset;
		contentView.layout(shift, 0, shift + width, height);
		if (direction == 1) {
			menuView.layout(width + shift, 0, width + shift + menuWidth(), height);
		} else {
			menuView.layout(shift - menuWidth(), 0, shift, height);
		}
	}

	/** Moves the row by distance pixels toward the menu's side, within 0 and the menu's width. */
	void swipe(int distance) {
		offset = Math.max(0, Math.min(distance, menuWidth()));
		requestLayout();
	}

	int getOffset() {
		return offset;
	}

	/** Opens fully when swiped past half the menu, else closes. */
	void settle() {
		if (offset > menuWidth() / 2) {
			open();
		} else {
			close();
		}
	}

	public void open() {
		swipe(menuWidth());
	}

	public void close() {
		swipe(0);
	}

	public boolean isOpen() {
		return offset > 0 && offset == menuWidth();
	}
}
