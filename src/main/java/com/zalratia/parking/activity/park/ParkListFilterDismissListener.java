/*
 * Resets the filter header after the filter panel closes, whether it was confirmed or dismissed:
 * it restores window alpha and sets the text and arrow back to grey.
 */
package com.zalratia.parking.activity.park;

import android.graphics.Color;
import android.widget.PopupWindow;

import com.zalratia.parking.R;

class ParkListFilterDismissListener implements PopupWindow.OnDismissListener {
    final ParkListAct activity;

    ParkListFilterDismissListener(ParkListAct parkListAct) {
        this.activity = parkListAct;
    }

    @Override
    public void onDismiss() {
        this.activity.restoreWindowAlpha();
        this.activity.filterText.setTextColor(Color.parseColor("#666666"));
        this.activity.filterArrow.setImageResource(R.mipmap.gray_arrow_nor);
    }
}
