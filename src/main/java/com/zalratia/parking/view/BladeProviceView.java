/*
 * Draws the 31 province names evenly down the view's height and maps each touch's y position to a
 * name index. On down or move, an index that differs from the held one is reported to the listener
 * and its name is shown in a centred popup. Lifting or cancelling resets the selection and
 * dismisses the popup 800 ms later, unless a new selection cancels that delay first; detaching
 * dismisses it at once.
 */
package com.zalratia.parking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Side bar of province names, like BladeView's letters: touching or sliding over a name reports
 * it once and shows it in a popup.
 */
public class BladeProviceView extends View {

	String[] provinces = new String[]{"北京", "天津", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江",
			"上海", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西",
			"海南", "重庆", "四川", "贵州", "云南", "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆"};
	/**
	 * -1 means no name is held, so the first row touched always reports; after that a slide
	 * reports each name only once while the finger stays in its row.
	 */
	int selectedIndex = -1;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	PopupWindow popupWindow;
	private TextView popupText;
	private OnItemClickListener listener;
	private Handler handler = new Handler();
	Runnable dismissTask = new Runnable() {
		public void run() {
			if (popupWindow != null)
				popupWindow.dismiss();
		}
	};

	public BladeProviceView(Context context) {
		super(context);
	}

	public BladeProviceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BladeProviceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer row height; for example, a height of 620 px gives 620 / 31 = 20 px per row, and
		// each name's baseline sits at the bottom of its row.
		int singleHeight = getHeight() / provinces.length;
		paint.setColor(Color.parseColor("#17a4e6"));
		// Raw pixel size, not scaled by screen density.
		paint.setTextSize(20);
		for (int i = 0; i < provinces.length; i++) {
			float xPos = getWidth() / 2 - paint.measureText(provinces[i]) / 2;
			canvas.drawText(provinces[i], xPos, singleHeight * i + singleHeight, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Row index from the touch position; for example, y 250 on a height of 620 gives 250 / 620
		// * 31 = 12.5, which is truncated to 12. Indexes outside 0 to 30 are dropped by the range
		// check below.
		final int c = (int) (event.getY() / getHeight() * provinces.length);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Only a change of row reports, so sliding within one name does not repeat the
				// callback.
				if (selectedIndex != c && c >= 0 && c < provinces.length) {
					notifyItemClick(c);
					selectedIndex = c;
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				selectedIndex = -1;
				// Delayed dismiss: showPopup removes this callback, so a new touch within 800 ms
				// keeps the popup open.
				handler.postDelayed(dismissTask, 800);
				invalidate();
				break;
		}
		// Consumes every event so the later moves and the up of the same gesture are delivered
		// here.
		return true;
	}

	private void showPopup(int item) {
		// Built on first use and reused for every later name.
		if (popupWindow == null) {
			popupText = new TextView(getContext());
			popupText.setBackgroundColor(Color.GRAY);
			popupText.setTextColor(Color.CYAN);
			popupText.setTextSize(30);
			popupText.setGravity(Gravity.CENTER);
			popupWindow = new PopupWindow(popupText, 300, 200);
		}
		handler.removeCallbacks(dismissTask);
		popupText.setText(provinces[item]);
		// When the popup is already showing, the new text replaces the old in place instead of
		// reopening it.
		if (popupWindow.isShowing())
			popupWindow.update();
		else
			popupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops any pending delayed dismiss and closes the popup, so neither outlives the view's
		// window.
		handler.removeCallbacks(dismissTask);
		if (popupWindow != null)
			popupWindow.dismiss();
		super.onDetachedFromWindow();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	private void notifyItemClick(int position) {
		if (listener != null) {
			listener.onItemClick(provinces[position]);
			// Inside the listener check, so with no listener set no popup is shown.
			showPopup(position);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(String item);
	}
}
