/*
 * Applies a choice from the distance menu. It shows the chosen text in the header, switches
 * queryBean between nearest-first (minDistince 1, maxEval 0) and best-rated (minDistince 0,
 * maxEval 1), and reloads. Text matching neither item leaves the sort as it was but still reloads.
 */
package com.zalratia.parking.activity.park;

import android.text.TextUtils;

import com.zalratia.parking.widget.ParkPopWindow;

class ParkListDistanceMenuListener implements ParkPopWindow.IOnItemSelectListener {
    final ParkListAct activity;

    ParkListDistanceMenuListener(ParkListAct parkListAct) {
        this.activity = parkListAct;
    }

    @Override
    public void onItemSelected(String str) {
        this.activity.distanceText.setText(str);
        if (TextUtils.equals(str, "距我最近")) {
            this.activity.queryBean.setMinDistince(1);
            this.activity.queryBean.setMinFee(0);
            this.activity.queryBean.setMaxEval(0);
        } else if (TextUtils.equals(str, "评价最高")) {
            this.activity.queryBean.setMinDistince(0);
            this.activity.queryBean.setMinFee(0);
            this.activity.queryBean.setMaxEval(1);
        }
        // Resetting to page 1 makes the result replace the old list instead of appending entries
        // in the new order below it.
        this.activity.currentPage = 1;
        this.activity.loadPage(this.activity.currentPage, this.activity.queryBean);
    }
}
