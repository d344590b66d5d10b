/*
 * Holds one checked flag and keeps three things in step with it inside setChecked: the view's
 * drawable state, the setChecked of each direct Checkable child, and the widget listener. A tap
 * only ever checks the row, so tapping a checked row leaves it checked. Unchecking comes from
 * outside, through setChecked(false) or toggle.
 */
package com.zalratia.parking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A pay-method row for PayRadioGroup: a tap checks it, and its checked state reaches its
 * Checkable children (a radio mark) and the state_checked of its background.
 */
public class PayRadioPurified extends LinearLayout implements Checkable {

	private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

	public interface OnCheckedChangeListener {
		void onCheckedChanged(PayRadioPurified buttonView, boolean isChecked);
	}

	private boolean checked;
	private OnCheckedChangeListener widgetListener;

	public PayRadioPurified(Context context) {
		super(context);
		setClickable(true);
	}

	public PayRadioPurified(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	public boolean performClick() {
		setChecked(true);
		return super.performClick();
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		// Returning when the value is unchanged keeps the children and the listener from hearing
		// repeated calls, such as a second tap on a row that is already checked.
		if (this.checked == checked) {
			return;
		}
		this.checked = checked;
		refreshDrawableState();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof Checkable) {
				((Checkable) child).setChecked(checked);
			}
		}
		if (widgetListener != null) {
			widgetListener.onCheckedChanged(this, checked);
		}
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved for state_checked, which mergeDrawableStates writes into.
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (checked) {
			mergeDrawableStates(state, CHECKED_STATE);
		}
		return state;
	}

	void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
		this.widgetListener = listener;
	}
}
