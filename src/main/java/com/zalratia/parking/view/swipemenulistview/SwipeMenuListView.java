/*
 * Lets list rows slide sideways to reveal a per-row menu of buttons. setAdapter wraps the caller's
 * adapter in MenuAdapter, whose getView puts each content view into a SwipeMenuLayout beside a
 * SwipeMenuView that the creator filled and that records the row's position. onInterceptTouchEvent
 * records the down point and the touched row. detectSwipe turns a mostly sideways move past the
 * touch slop into a swipe; onTouchEvent then sets that row's offset and settles it on release. A
 * button tap returns through MenuAdapter.onItemClick to the OnMenuItemClickListener.
 */
package com.zalratia.parking.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows can be swiped sideways to show a menu of buttons that the SwipeMenuCreator
 * builds per row; a tap on a button goes to the OnMenuItemClickListener with the row's position.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/** Returns true to keep the menu open. */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	/**
	 * Multiplies the finger's travel in onTouchEvent, so with -1 a rightward drag grows the
	 * offset. It is also passed to each SwipeMenuLayout that getView creates, so a change reaches
	 * only rows built after it.
	 */
	private int swipeDirection = 1;
	private final int touchSlop;
	private float downX;
	private float downY;
	/**
	 * The touched row's offset at ACTION_DOWN, so dragging an already open row continues from
	 * where it stood rather than from zero.
	 */
	private int startOffset;
	private boolean swiping;
	/**
	 * Row under the last ACTION_DOWN, or null when the touch missed every SwipeMenuLayout. It is
	 * shared by both touch methods and by MenuAdapter.onItemClick, which closes it.
	 */
	private SwipeMenuLayout touchedRow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	/** 1: swipe left to show a menu on the right; -1: swipe right for one on the left. */
	public void setSwipeDirection(int direction) {
		this.swipeDirection = direction;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter is passed on unwrapped, so the list can still be cleared.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				swiping = false;
				// pointToPosition gives an adapter position, and subtracting the first visible
				// position turns it into a child index: position 12 with 10 first visible is child
				// 2. Off every row, INVALID_POSITION (-1) gives a negative index, and getChildAt
				// returns null for it.
				View row = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
				SwipeMenuLayout touched = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
				// Touching any other row closes the open one.
				if (touchedRow != null && touchedRow != touched && touchedRow.getOffset() > 0) {
					touchedRow.close();
				}
				touchedRow = touched;
				startOffset = touched == null ? 0 : touched.getOffset();
				break;
			case MotionEvent.ACTION_MOVE:
				detectSwipe(ev);
				break;
		}
		// Once a swipe is detected, the rest of the gesture is taken from the row's children and
		// goes to onTouchEvent.
		return swiping || super.onInterceptTouchEvent(ev);
	}

	/** A sideways move past the touch slop on a row starts a swipe. */
	private void detectSwipe(MotionEvent ev) {
		float dx = ev.getX() - downX;
		// Both tests are needed. Past the slop keeps a tap a tap, and wider than tall leaves
		// vertical drags to the list's scrolling.
		if (touchedRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
			swiping = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Rows that don't take touches leave the whole gesture to this method.
		if (!swiping && ev.getAction() == MotionEvent.ACTION_MOVE) {
			detectSwipe(ev);
			if (swiping) {
				// The list's own handling may already have begun a press or scroll for this
				// gesture. A copy of the event marked ACTION_CANCEL ends it before the row takes
				// over. The copy comes from MotionEvent.obtain, so it is recycled.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
		}
		if (!swiping || touchedRow == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// The offset is the start offset plus the distance moved toward the menu. For
				// example, start 0, down at 250 and now at 180 with direction 1 gives 70.
				touchedRow.swipe(startOffset + (int) ((downX - ev.getX()) * swipeDirection));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Cleared before settling, so the next gesture begins as a normal list touch until
				// detectSwipe sees a new swipe.
				swiping = false;
				touchedRow.settle();
				break;
		}
		return true;
	}

	/** Wraps each row of the caller's adapter in a SwipeMenuLayout with that row's menu. */
	private class MenuAdapter implements WrapperListAdapter, SwipeMenuView.OnSwipeItemClickListener {

		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only a recycled SwipeMenuLayout is reused, and its content view is offered to the
			// wrapped adapter as convertView.
			SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
			View contentView = adapter.getView(position, layout == null ? null : layout.getContentView(), parent);
			// When the wrapped adapter returns a view other than the one offered, the old wrapper
			// can't hold it, so a new menu and layout are built. The menu carries the row's view
			// type, so the creator can vary the buttons per type.
			if (layout == null || contentView != layout.getContentView()) {
				SwipeMenu menu = new SwipeMenu(getContext());
				menu.setViewType(adapter.getItemViewType(position));
				if (menuCreator != null) {
					menuCreator.createMenu(menu);
				}
				SwipeMenuView menuView = new SwipeMenuView(menu, SwipeMenuListView.this);
				menuView.setOnSwipeItemClickListener(this);
				layout = new SwipeMenuLayout(contentView, menuView, swipeDirection);
			} else {
				// A reused layout may still be open from the row it showed before.
				layout.close();
			}
			// Set on both paths, because onItemClick reads the row position back from the menu
			// view.
			layout.getMenuView().setPosition(position);
			return layout;
		}

		@Override
		public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
			// With no listener the menu always closes.
			boolean keepOpen = menuItemClickListener != null
					&& menuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
			if (!keepOpen && touchedRow != null) {
				touchedRow.close();
			}
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
