package com.zalratia.parking.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Banner pager: with setAuto(true) it moves to the next page every setCyclesTime milliseconds
 * and goes back to the first after the last. Positions are the adapter's own.
 */
public class LoopViewPager extends ViewPager {

	private boolean auto;
	private long cyclesTime = 5000;
	private Handler handler = new Handler();
	private Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			if (count > 1) {
				setCurrentItem((getCurrentItem() + 1) % count, true);
			}
			schedule();
		}
	};

	public LoopViewPager(Context context) {
		super(context);
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAuto(boolean auto) {
		this.auto = auto;
		schedule();
	}

	public void setCyclesTime(long cyclesTime) {
		this.cyclesTime = cyclesTime;
		schedule();
	}

	private void schedule() {
		handler.removeCallbacks(nextPage);
		if (auto && getWindowToken() != null) {
			handler.postDelayed(nextPage, cyclesTime);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(nextPage);
		super.onDetachedFromWindow();
	}
}
