package com.leaf.library.effect.popbutton.animation;

import android.view.animation.AnimationSet;

/**
 * An animation that shows (IN) or hides (OUT) a pop-up button.
 */
public abstract class AbstractInOutAnimationSet extends AnimationSet {

	public enum Direction {
		IN, OUT
	}

	protected final Direction direction;

	public AbstractInOutAnimationSet(Direction direction) {
		super(true);
		this.direction = direction;
	}
}
