/*
 * When the loading view's retry action fires after ParkListPageCallback.onError, reloads from page
 * 1 with the current queryBean.
 */
package com.zalratia.parking.activity.park;

import com.zalratia.parking.view.LoadingView;

class ParkListRetryListener implements LoadingView.OnRetryListener {
    final ParkListAct activity;

    ParkListRetryListener(ParkListAct parkListAct) {
        this.activity = parkListAct;
    }

    @Override
    public void onRetry() {
        this.activity.currentPage = 1;
        this.activity.loadPage(this.activity.currentPage, this.activity.queryBean);
    }
}
