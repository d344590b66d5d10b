/*
 * An ImageView that starts its own AnimationDrawable just before it is drawn. A pre-draw listener
 * is added to the view tree observer when the view is attached or becomes visible. It is removed
 * when the view is hidden or detached. While registered, each pre-draw pass starts the background
 * animation if there is one, otherwise the image animation.
 */
package com.zalratia.parking.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * @ClassName: AutoAnimImageView
 * @Description: 自动播放动画
 * 
 */
@SuppressLint("NewApi")
public class AutoAnimImageView extends ImageView {

	public AutoAnimImageView(Context context) {
		super(context);
	}

	public AutoAnimImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoAnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AutoAnimImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Starts whichever AnimationDrawable is set, checking the background first, so only one is
	 * started if both are animations. Always returns true so the current draw pass proceeds.
	 */
	private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
		@Override
		public boolean onPreDraw() {
			boolean result = true;
			if (getBackground() instanceof AnimationDrawable) {
				((AnimationDrawable) getBackground()).start();
				result = true;
			} else if (getDrawable() instanceof AnimationDrawable) {
				((AnimationDrawable) getDrawable()).start();
				result = true;
			}
			return result;
		}
	};

	private void registerPreDrawListener() {
		// Removing before adding keeps at most one copy of the listener registered, since both
		// attaching and becoming visible call this method.
		getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
		getViewTreeObserver().addOnPreDrawListener(preDrawListener);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerPreDrawListener();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		// Any value other than VISIBLE, such as INVISIBLE or GONE, drops the listener, so no
		// animation is started while hidden.
		if (visibility != VISIBLE) {
			getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
		} else {
			registerPreDrawListener();
		}
		super.onVisibilityChanged(changedView, visibility);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removing the listener on detach stops the view tree observer from calling back into this
		// view once it leaves the window.
		getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
	}
}
