/*
 * Builds a horizontal row in code: an optional icon from drawableLeft, the description from
 * android:text, the notes from android:hint, and a fixed " >" marker. The three attributes are
 * read by index in the order of ATTRS. The description takes all spare width, which pushes the
 * notes and the marker to the right end. setDesText and setNotesText change the two texts later.
 */
package com.zalratia.parking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One settings-style row: an icon, a description on the left, notes and an arrow on the right.
 * The layout gives the description as android:text, the notes as android:hint and the icon as
 * android:drawableLeft.
 */
public class CommonView extends LinearLayout {

	/**
	 * The indexes 0, 1 and 2 passed to the TypedArray getters below follow this order.
	 */
	private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint, android.R.attr.drawableLeft};

	private TextView desText;
	private TextView notesText;

	public CommonView(Context context) {
		this(context, null);
	}

	public CommonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// 12 dp converted to pixels; for example, density 2.0 gives 24 px.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		setClickable(true);

		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		CharSequence des = a.getText(0);
		CharSequence notes = a.getText(1);
		Drawable icon = a.getDrawable(2);
		// The values are copied out before recycle, because the TypedArray must not be read after
		// it is recycled.
		a.recycle();

		// The icon view is added only when a drawable was given, so the description is the first
		// child whenever there is no icon.
		if (icon != null) {
			ImageView iconView = new ImageView(context);
			iconView.setImageDrawable(icon);
			iconView.setPadding(0, 0, pad, 0);
			addView(iconView);
		}
		desText = text(des, Color.parseColor("#333333"));
		// Width 0 with weight 1 makes the description take the spare width.
		addView(desText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		notesText = text(notes, Color.parseColor("#999999"));
		addView(notesText);
		addView(text(" >", Color.parseColor("#999999")));
	}

	private TextView text(CharSequence text, int color) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextColor(color);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv.setSingleLine(true);
		return tv;
	}

	public void setDesText(String text) {
		desText.setText(text);
	}

	public void setNotesText(String text) {
		notesText.setText(text);
	}
}
