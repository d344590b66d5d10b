package com.zalratia.parking.view.saveview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Favourite button: a filled star when checked, an outlined one when not. A tap flips it before
 * the click listener runs.
 */
public class SaveView extends TextView {

	private boolean checked;

	public SaveView(Context context) {
		this(context, null);
	}

	public SaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		setClickable(true);
		setChecked(false);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		setText(checked ? "★" : "☆");
		setTextColor(checked ? Color.parseColor("#ed6900") : Color.parseColor("#999999"));
	}

	@Override
	public boolean performClick() {
		setChecked(!checked);
		return super.performClick();
	}
}
