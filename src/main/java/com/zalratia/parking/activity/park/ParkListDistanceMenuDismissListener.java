/*
 * Resets the distance header after its sort menu closes: it restores window alpha and turns the
 * header text and arrow back from the highlight to the grey idle look.
 */
package com.zalratia.parking.activity.park;

import android.graphics.Color;
import android.widget.PopupWindow;

import com.zalratia.parking.R;

class ParkListDistanceMenuDismissListener implements PopupWindow.OnDismissListener {
    final ParkListAct activity;

    ParkListDistanceMenuDismissListener(ParkListAct parkListAct) {
        this.activity = parkListAct;
    }

    @Override
    public void onDismiss() {
        this.activity.restoreWindowAlpha();
        this.activity.distanceText.setTextColor(Color.parseColor("#666666"));
        this.activity.distanceArrow.setImageResource(R.mipmap.gray_arrow_nor);
    }
}
