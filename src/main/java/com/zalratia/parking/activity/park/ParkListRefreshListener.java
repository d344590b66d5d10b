/*
 * Turns list gestures into loads. Pulling down stamps the refresh time and restarts at page 1,
 * while loading more advances currentPage and requests the next page with the same queryBean.
 */
package com.zalratia.parking.activity.park;

import android.widget.ListView;

import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.view.pullrefreshview.PullToRefreshBase;

class ParkListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ParkListAct activity;

    ParkListRefreshListener(ParkListAct parkListAct) {
        this.activity = parkListAct;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.pullRefreshList.setLastUpdatedLabel(ParkingUtils.getCurrentTime());
        this.activity.currentPage = 1;
        this.activity.loadPage(1, this.activity.queryBean);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // After page 2 this requests page 3, and ParkListPageCallback appends its rows.
        this.activity.currentPage++;
        this.activity.loadPage(this.activity.currentPage, this.activity.queryBean);
    }
}
