/*
 * Lets the image view measure as usual, then replaces the height with the width times the
 * drawable's aspect ratio, capped by an at-most limit. An exact height, a missing drawable or a
 * drawable that reports no intrinsic size keeps the normal measurement.
 */
package com.zalratia.parking.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows the whole picture: unless its height is fixed, it takes the height that
 * the picture's proportions give for its width.
 */
public class ScaleAllImageView extends ImageView {

	public ScaleAllImageView(Context context) {
		super(context);
	}

	public ScaleAllImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleAllImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Drawable drawable = getDrawable();
		if (drawable == null || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		int width = getMeasuredWidth();
		// Example: a width of 300 and a 400 x 200 picture give 150, and an at-most limit of 120
		// then caps it at 120.
		int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}
}
