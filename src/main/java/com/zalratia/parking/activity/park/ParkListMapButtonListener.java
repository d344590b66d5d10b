/*
 * Opens the map screen from the title's right button. It first clears the saved dialog state
 * through SpUtils.clearDialog, then applies the flip-in and flip-out transition.
 */
package com.zalratia.parking.activity.park;

import android.view.View;

import com.zalratia.parking.R;
import com.zalratia.parking.utils.SpUtils;

class ParkListMapButtonListener implements View.OnClickListener {
    private final ParkListAct activity;

    ParkListMapButtonListener(ParkListAct parkListAct) {
        this.activity = parkListAct;
    }

    @Override
    public void onClick(View v) {
        SpUtils.clearDialog(activity);
        this.activity.openActivity(MapAct.class);
        activity.overridePendingTransition(R.anim.filp_in, R.anim.filp_out);
    }
}
