/*
 * Resets the type header after the type menu closes: it restores window alpha and sets the header
 * text and arrow back to grey.
 */
package com.zalratia.parking.activity.park;

import android.graphics.Color;
import android.widget.PopupWindow;

import com.zalratia.parking.R;

class ParkListTypeMenuDismissListener implements PopupWindow.OnDismissListener {
    final ParkListAct activity;

    ParkListTypeMenuDismissListener(ParkListAct parkListAct) {
        this.activity = parkListAct;
    }

    @Override
    public void onDismiss() {
        this.activity.restoreWindowAlpha();
        this.activity.typeText.setTextColor(Color.parseColor("#666666"));
        this.activity.typeArrow.setImageResource(R.mipmap.gray_arrow_nor);
    }
}
