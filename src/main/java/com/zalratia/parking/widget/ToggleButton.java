/*
 * Draws an animated on/off switch: a rounded track, a lighter inner strip and a round knob that
 * slides between two ends. A Rebound spring drives the motion, with its end value set to 1 when
 * checked and 0 when not. Every spring update remaps the value to the knob position, the strip
 * width and a track colour blended between the off and on colours, then requests a redraw.
 * onLayout derives the geometry from the view size, and the spring listener is registered only
 * while the view is attached to a window. A click calls toggle(), which flips the state and
 * notifies the optional listener.
 */
package com.zalratia.parking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalratia.parking.R;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;

public class ToggleButton extends View {

	private Paint paint;

	private float radius;
	private float centerY;
	private float startX;
	private float endX;

	float knobMinX;
	float knobMaxX;
	int knobSize;
	float knobX;
	float highlightWidth;
	int onColor = Color.parseColor("#ed6900");
	int offColor = Color.parseColor("#e7e7e7");
	private int innerColor = Color.parseColor("#f5f5f5");
	private int knobColor = Color.parseColor("#ffffff");
	int trackColor = offColor;

	private SpringSystem springSystem;
	private Spring spring;
	
	private boolean checked  = false;

	private int padding = 2;

	private RectF rect = new RectF();

	private ToggleButton(Context context) {
		super(context);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(attrs);
	}

	public ToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup(attrs);
	}

	/**
	 * Value 0 is off and 1 is on. Colours are blended per channel from 1 - value: with value 0.25,
	 * on red 200 and off red 100, the result is 200 + 0.75 × (100 - 200) = 125. Channels are
	 * clamped because a spring value outside 0..1 maps beyond both colours; the knob position is
	 * not clamped.
	 */
	SimpleSpringListener springListener = new SimpleSpringListener() {

		@Override
		public void onSpringUpdate(Spring spring) {

			double value = spring.getCurrentValue();
			float mappedX = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, knobMinX,
					knobMaxX);
			knobX = mappedX;
			// The strip is knobSize wide when off and narrows to 10 when on; with knobSize 36, a
			// value of 0.5 gives 23.
			float mappedWidth = (float) SpringUtil.mapValueFromRangeToRange(1 - value, 0, 1, 10,
					knobSize);
			highlightWidth = mappedWidth;

			int onBlue = Color.blue(onColor);
			int onRed = Color.red(onColor);
			int onGreen = Color.green(onColor);

			int offBlue = Color.blue(offColor);
			int offRed = Color.red(offColor);
			int offGreen = Color.green(offColor);

			int blue = (int) SpringUtil.mapValueFromRangeToRange(1 - value, 0, 1, onBlue, offBlue);
			int red = (int) SpringUtil.mapValueFromRangeToRange(1 - value, 0, 1, onRed, offRed);
			int green = (int) SpringUtil.mapValueFromRangeToRange(1 - value, 0, 1, onGreen, offGreen);

			blue = clamp(blue, 0, 255);
			red = clamp(red, 0, 255);
			green = clamp(green, 0, 255);
			trackColor = Color.rgb(red, green, blue);
			postInvalidate();

		}
	};

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Paired with onAttachedToWindow, so the spring stops posting redraws once the view leaves
		// its window.
		spring.removeListener(springListener);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		spring.addListener(springListener);
	}

	private void setup(AttributeSet attrs) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true);

		springSystem = SpringSystem.create();
		spring = springSystem.createSpring();
		spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50, 7));

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggle();
			}
		});

		// indices into R.styleable.ToggleButton
		TypedArray style = getContext().obtainStyledAttributes(attrs,
				R.styleable.ToggleButton);
		offColor = style.getColor(1, offColor);
		onColor = style.getColor(3, onColor);
		knobColor = style.getColor(4, knobColor);
		innerColor = style.getColor(2, innerColor);
		padding = style.getDimensionPixelSize(0, padding);
		style.recycle();
	}

	final void toggle() {
		checked = !checked;
		spring.setEndValue(checked ? 1 : 0);
		if(toggleListener != null){
			toggleListener.onCheckedChanged(checked);
		}
	}

	/**
	 * Notifies the listener even when flag equals the current state. setIsSwitch changes the state
	 * without notifying.
	 */
	public void setChecked(boolean flag) {
		setIsSwitch(flag);
		if(toggleListener != null){
			toggleListener.onCheckedChanged(checked);
		}
	}
	
	public void setIsSwitch(boolean flag){
		checked = flag;
		// Only moves the end value; the knob animates there from wherever it currently is.
		spring.setEndValue(checked ? 1 : 0);
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * For 100×40 with padding 2: radius 20, knobMinX 22, knobMaxX 78, knobSize 36. knobX and the
	 * highlight are remapped from the spring's current value on every layout.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		int w = getWidth();
		int h = getHeight();

		radius = Math.min(w, h) * 0.5f;
		centerY = radius;
		startX = radius;
		endX = w - radius;

		knobMinX = startX + padding;
		knobMaxX = endX - padding;
		knobSize = h - 2 * padding;
		// Calls the listener directly so the new bounds take effect even while the spring is at
		// rest.
		springListener.onSpringUpdate(spring);
	}

	final int clamp(int in, int low, int high) {
		return Math.min(Math.max(in, low), high);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		rect.set(0.0f, 0.0f, getWidth(), getHeight());
		paint.setColor(trackColor);
		canvas.drawRoundRect(rect, radius, radius, paint);

		// The strip runs from the knob to the track's right end and is skipped when its width is
		// zero or less.
		if (highlightWidth > 0) {
			float innerOuter = highlightWidth * 0.5f;
			rect.set(knobX - innerOuter, centerY - innerOuter, endX
					+ innerOuter, centerY + innerOuter);
			paint.setColor(innerColor);
			canvas.drawRoundRect(rect, innerOuter, innerOuter, paint);
		}
		// Covers the strip around the knob with a track-coloured disc of the track's radius,
		// stretched about a pixel on each side, so the knob sits inside a ring of track colour as
		// wide as the padding.
		rect.set(knobX - 1 - radius, centerY - radius, knobX + 1.1f + radius,
				centerY + radius);
		paint.setColor(trackColor);
		canvas.drawRoundRect(rect, radius, radius, paint);
		float knobOutter = knobSize * 0.5f;
		rect.set(knobX - knobOutter, centerY - knobOutter, knobX + knobOutter,
				centerY + knobOutter);
		paint.setColor(knobColor);
		canvas.drawRoundRect(rect, knobOutter, knobOutter, paint);
	}
	
	
	public void setOnToggleChanged(OnToggleChanged l){
		toggleListener = l;
	}
	
	public interface OnToggleChanged{
		void onCheckedChanged(boolean isChecked);
	}
	
	private OnToggleChanged toggleListener;

}
