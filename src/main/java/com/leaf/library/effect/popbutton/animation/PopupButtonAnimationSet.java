package com.leaf.library.effect.popbutton.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Moves a button out from the menu icon to its place (IN) or back (OUT). The icon sits at the
 * button's left and bottom margins away from it.
 */
public class PopupButtonAnimationSet extends AbstractInOutAnimationSet {

	public PopupButtonAnimationSet(Direction direction, long duration, View view) {
		super(direction);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		float dx = -params.leftMargin;
		float dy = params.bottomMargin;
		if (direction == Direction.IN) {
			addAnimation(new TranslateAnimation(dx, 0, dy, 0));
			addAnimation(new AlphaAnimation(0, 1));
		} else {
			addAnimation(new TranslateAnimation(0, dx, 0, dy));
			addAnimation(new AlphaAnimation(1, 0));
		}
		setDuration(duration);
		setFillAfter(true);
	}
}
