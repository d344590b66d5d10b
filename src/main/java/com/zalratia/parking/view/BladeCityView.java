/*
 * A vertical index bar for picking a city section: three fixed labels followed by A to Z, drawn in
 * equal bands from top to bottom. dispatchTouchEvent maps each touch y to a band index. On
 * entering a new band it tells the listener and shows a centred popup with that label. Lifting or
 * cancelling clears the selection and schedules the popup to close after 800 ms. showPopup cancels
 * any pending dismiss, so a quick new touch keeps the popup open.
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
 * @Description : 城市侧边选择栏
 */
public class BladeCityView extends View {

    String[] items = new String[]{"当前", "历史", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * -1 means no band is selected; it is reset to this on up or cancel so that touching the same
     * band again fires once more.
     */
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

    public BladeCityView(Context context) {
        super(context);
    }

    public BladeCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BladeCityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (pressed) {
            canvas.drawColor(Color.parseColor("#00000000"));
        }

        int height = getHeight();
        int width = getWidth();
        // Integer division: with 29 items and a height of 580 each band is 20 pixels, and any
        // remainder is left unused at the bottom.
        int singleHeight = height / items.length;
        for (int i = 0; i < items.length; i++) {
            paint.setColor(Color.parseColor("#17a4e6"));
            paint.setFakeBoldText(false);
            paint.setAntiAlias(true);
            paint.setTextSize(20);


            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#17a4e6"));
            }
            float xPos = width / 2 - paint.measureText(items[i]) / 2;
            // The baseline sits on the bottom edge of band i, so in that example band 0 is drawn
            // at y = 20 and band 28 at y = 580.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(items[i], xPos, yPos, paint);
            // reset clears all paint settings, which is why colour, antialias and size are set
            // again at the top of every pass.
            paint.reset();

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelected = selectedIndex;
        // The y fraction of the height is scaled by the item count: y = 290 on a height of 580
        // gives 14, the letter L. Touches far enough outside the view give an index below 0 or of
        // 29 or more, which the range checks skip.
        final int c = (int) (y / getHeight() * items.length);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                if (oldSelected != c && c >= 0 && c < items.length) {
                    notifyItemClick(c);
                    selectedIndex = c;
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (oldSelected != c && c >= 0 && c < items.length) {
                    notifyItemClick(c);
                    selectedIndex = c;
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                pressed = false;
                selectedIndex = -1;
                scheduleDismiss();
                invalidate();
                break;
        }
        // Every event is consumed here without calling super, so the whole gesture keeps coming to
        // this view and onTouchEvent is not invoked from this path.
        return true;
    }


    private void showPopup(int item) {
        handler.removeCallbacks(dismissTask);
        if (popupWindow == null) {
            popupText = new TextView(getContext());
            popupText.setBackgroundColor(Color.GRAY);
            popupText.setTextColor(Color.CYAN);
            popupText.setTextSize(40);
            popupText.setGravity(Gravity.CENTER);
            popupWindow = new PopupWindow(popupText, 200, 200);
        }

        // From index 3 the items map onto letters by offset: 3 gives 'A', 28 gives 'Z'. Indices 0
        // to 2 are replaced by their labels just below.
        String text = Character.toString((char) ('A' + item - 3));
        if (item == 0)
            text = "当前";
        else if (item == 1)
            text = "历史";
        else if (item == 2)
            text = "热门";
        popupText.setText(text);

        // The single popup window is reused: if it is already open it is updated in place rather
        // than shown again.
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
            // The popup appears only when a listener is set, since it is shown from inside this
            // check.
            listener.onItemSelected(items[position]);
            showPopup(position);

        }
    }

    public interface OnItemClickListener {
        void onItemSelected(String item);
    }

}
