/*
 * Handles the answer to one loadPage request and keeps the page it asked for, so results either
 * replace or extend the shared list. On success it parses the JSON into Parking items, clears
 * parkingList for page 1, appends the items, and creates the adapter on the first result or passes
 * it the list afterwards. An error hides the list and shows the retry view. An empty answer on
 * page 1 shows the empty view; on a later page it only marks that no more data exists.
 */
package com.zalratia.parking.activity.park;

import android.view.View;

import com.zalratia.parking.adapter.ParkListAdp;
import com.zalratia.parking.entity.Parking;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.utils.GsonUtils;

import java.util.List;

class ParkListPageCallback implements CallBack {
    final ParkListAct activity;
    final int page;

    ParkListPageCallback(ParkListAct parkListAct, int page) {
        this.activity = parkListAct;
        this.page = page;
    }

    @Override
    public void onSuccess(String t) {
        // Each outcome stops both the pull-down and the load-more indicators, so neither keeps
        // spinning.
        this.activity.loadingView.loadComplete();
        this.activity.pullRefreshList.onPullDownRefreshComplete();
        this.activity.pullRefreshList.onPullUpRefreshComplete();
        List<Parking> parkings = GsonUtils.jsonToRb(t, Parking.class).getList();
        // For example, page 1 with 10 items leaves 10 entries, and page 2 with 4 items then makes
        // 14.
        if (this.page == 1) {
            this.activity.parkingList.clear();
        }
        this.activity.pullRefreshList.setVisibility(View.VISIBLE);
        this.activity.parkingList.addAll(parkings);
        if (this.activity.adapter == null) {
            this.activity.adapter = new ParkListAdp(this.activity, this.activity.parkingList);
            this.activity.pullRefreshList.getRefreshableView().setAdapter(this.activity.adapter);
            return;
        }
        // Passes the same list object the adapter was created with.
        this.activity.adapter.setParkings(this.activity.parkingList);
    }

    @Override
    public void onError(String error) {
        this.activity.pullRefreshList.onPullDownRefreshComplete();
        this.activity.pullRefreshList.onPullUpRefreshComplete();
        this.activity.pullRefreshList.setVisibility(View.GONE);
        this.activity.loadingView.loadError();
    }

    @Override
    public void onEmpty(String empty) {
        this.activity.pullRefreshList.onPullDownRefreshComplete();
        this.activity.pullRefreshList.onPullUpRefreshComplete();
        if (this.page == 1) {
            this.activity.loadingView.loadEmpty();
            this.activity.pullRefreshList.setVisibility(View.GONE);
            return;
        }
        this.activity.pullRefreshList.setVisibility(View.VISIBLE);
        this.activity.pullRefreshList.setHasMoreData(false);
    }
}
