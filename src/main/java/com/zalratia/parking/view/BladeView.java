/*
 * A vertical A to Z index bar drawn as 26 equal bands from top to bottom. dispatchTouchEvent turns
 * each touch y into a letter index. On entering a new letter it reports that letter to the
 * listener and shows a centred popup of it. Up or cancel clears the selection and posts a task
 * that closes the popup 800 ms later. A new popup cancels that pending task first.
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
 * @Description : 包裹所有字母
 *
 */
public class BladeView extends View {

	String[] letters = new String[] { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };
	int selectedIndex = -1;
	Paint paint = new Paint();
	PopupWindow popupWindow;
	boolean pressed = false;
	private TextView popupText;
	private OnItemClickListener listener;
	private Handler handler = new Handler();
	Runnable dismissTask = new Runnable() {
		public void run() {
			if (popupWindow != null)
				popupWindow.dismiss();
		}
	};

	public BladeView(Context context) {
		super(context);
	}

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BladeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (pressed) {
			canvas.drawColor(Color.parseColor("#00000000"));
		}

		int height = getHeight();
		int width = getWidth();
		// With 26 letters and a height of 520 each band is 20 pixels, and letter i is drawn with
		// its baseline at 20 * (i + 1).
		int singleHeight = height / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(Color.parseColor("#17a4e6"));
			paint.setFakeBoldText(false);
			paint.setAntiAlias(true);
			paint.setTextSize(20);

			
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#17a4e6"));
			}
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			paint.reset();

		}
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelected = selectedIndex;
		// The y fraction of the height is scaled by 26: y = 100 on a height of 520 gives 5, the
		// letter F. Out-of-range results are skipped by the checks below.
		final int c = (int) (y / getHeight() * letters.length);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			if (oldSelected != c && c >= 0 && c < letters.length) {
				notifyItemClick(c);
				selectedIndex = c;
				invalidate();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (oldSelected != c && c >= 0 && c < letters.length) {
				notifyItemClick(c);
				selectedIndex = c;
				invalidate();
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			pressed = false;
			// Clearing the selection lets the next touch on the same letter report it again.
			selectedIndex = -1;
			scheduleDismiss();
			invalidate();
			break;
		}
		// The event is always consumed without calling super, so onTouchEvent is not reached
		// through dispatch.
		return true;
	}

	private void showPopup(int item) {
		// Cancelling the pending dismiss keeps an already open popup from closing while the finger
		// moves between letters.
		handler.removeCallbacks(dismissTask);
		if (popupWindow == null) {
			popupText = new TextView(getContext());
			popupText.setBackgroundColor(Color.GRAY);
			popupText.setTextColor(Color.CYAN);
			popupText.setTextSize(40);
			popupText.setGravity(Gravity.CENTER);
			popupWindow = new PopupWindow(popupText, 200, 200);
		}

		// The index maps straight to a letter by offset, 0 giving 'A' and 25 giving 'Z'.
		String text = Character.toString((char) ('A' + item));
		popupText.setText(text);

		if (popupWindow.isShowing())
			popupWindow.update();
		else
			popupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
	}

	private void scheduleDismiss() {
		handler.postDelayed(dismissTask, 800);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	private void notifyItemClick(int position) {
		if (listener != null) {
			listener.onItemSelected(letters[position]);
			showPopup(position);

		}
	}

	public interface OnItemClickListener {
		void onItemSelected(String item);
	}

}
