/*
 * A GridView whose height is measured with AT_MOST at a very large size, so it reports its full
 * content height instead of scrolling inside a scrolling parent.
 */
package com.zalratia.parking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度按全部内容测量的GridView
 */
public class MyGridView extends GridView{
 
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	public MyGridView(Context context) {
		super(context);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the size within the bits below the two mode bits of a MeasureSpec.
		int heightMeasureSpec1 = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec1);
	}
	
}
