package com.zalratia.parking.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView  extends GridView{

	public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context,  attrs, defStyleAttr);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context,  attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Let the grid take its full height so it can sit inside a scrolling parent
		int expandSpec=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,
				MeasureSpec.AT_MOST);
		// The top two bits of a MeasureSpec hold the mode, so MAX_VALUE>>2 is the largest size it
		// can carry. AT_MOST makes GridView measure every row.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
