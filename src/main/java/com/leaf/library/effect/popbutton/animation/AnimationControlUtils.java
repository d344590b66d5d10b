/*
 * Starts staggered pop-in or pop-out animations on each InOutImageButton child of a menu view
 * group, building one PopupButtonAnimationSet per child with an overshoot interpolator for IN and
 * an anticipate interpolator for OUT.
 */
package com.leaf.library.effect.popbutton.animation;

import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.leaf.library.effect.popbutton.InOutImageButton;

public class AnimationControlUtils {

	private static final int DIRECTION = 600;

	public static void startAnimations(ViewGroup menuIcon, AbstractInOutAnimationSet.Direction direction) {
		switch (direction) {
		case IN:
			startAnimationsIn(menuIcon);
			break;
		case OUT:
			startAnimationsOut(menuIcon);
			break;
		default:
			break;
		}
	}

	private static void startAnimationsIn(ViewGroup menuIcon) {
		int childCount = menuIcon.getChildCount();
		AbstractInOutAnimationSet set;
		for (int i = 0; i < childCount; ++i) {
			if (menuIcon.getChildAt(i) instanceof InOutImageButton) {
				InOutImageButton imageView = (InOutImageButton) menuIcon
						.getChildAt(i);
				set = new PopupButtonAnimationSet(AbstractInOutAnimationSet.Direction.IN, DIRECTION, imageView);
				// Offsets grow from 0 to 100 across child positions, e.g. three children get 0, 50
				// and 100; positions count every child, not only buttons, and a single child gets
				// 0, avoiding division by zero.
				int offset = childCount > 1 ? (i * 100) / (childCount - 1) : 0;
				set.setStartOffset(offset);
				set.setInterpolator(new OvershootInterpolator(2F));
				imageView.startAnimation(set);
			}
		}
	}

	private static void startAnimationsOut(ViewGroup menuIcon) {
		int childCount = menuIcon.getChildCount();
		AbstractInOutAnimationSet set;
		for (int i = 0; i < childCount; ++i) {
			if (menuIcon.getChildAt(i) instanceof InOutImageButton) {
				InOutImageButton imageView = (InOutImageButton) menuIcon
						.getChildAt(i);
				set = new PopupButtonAnimationSet(AbstractInOutAnimationSet.Direction.OUT, DIRECTION, imageView);
				// Reverses the IN order so the last child starts first, e.g. three children get
				// 100, 50 and 0.
				int offset = childCount > 1 ? ((childCount - i - 1) * 100) / (childCount - 1) : 0;
				set.setStartOffset(offset);
				set.setInterpolator(new AnticipateInterpolator(2F));
				imageView.startAnimation(set);
			}
		}
	}
}
