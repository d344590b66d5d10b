package com.leaf.library.effect.popbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * A button of a pop-up menu that flies out of and back into its menu icon.
 */
public class InOutImageButton extends ImageButton {

	public InOutImageButton(Context context) {
		super(context);
	}

	public InOutImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
