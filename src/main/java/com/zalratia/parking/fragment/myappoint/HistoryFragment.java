/*
 * Sets up the appointment history list: a pull-to-refresh ListView backed by HistoryAppointAdp,
 * with its loading view set to the completed state at once. The pull-down, scroll-load and retry
 * listeners only change the page field. Tapping any row opens AppointDetailAct with "appoint" set
 * to 2.
 */
package com.zalratia.parking.fragment.myappoint;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.appoint.AppointDetailAct;
import com.zalratia.parking.adapter.HistoryAppointAdp;
import com.zalratia.parking.base.BaseFragment;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.view.LoadingView;
import com.zalratia.parking.view.pullrefreshview.LoadRefreshView;
import com.zalratia.parking.view.pullrefreshview.PullToRefreshBase;
import com.lidroid.xutils.view.annotation.ViewInject;

public class HistoryFragment extends BaseFragment {
    @ViewInject(R.id.myappoint_lv)
    private LoadRefreshView refreshView;
    @ViewInject(R.id.loadView)
    private LoadingView loadingView;
    private HistoryAppointAdp adapter;

    /**
     * One-based page counter. Pull-down and retry reset it to 1, and scroll loading increments it.
     */
    int page = 1;

    @Override
    public View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.frg_hisappoint, null);
        return rootView;
    }

    @Override
    public void initData(Bundle bundle) {
        // Set up front, whereas the other list fragments call loadComplete only after a successful
        // reply.
        loadingView.loadComplete();
        // The adapter is built from the activity alone and attached before the refresh view is set
        // up.
        adapter = new HistoryAppointAdp(getActivity());
        refreshView.getRefreshableView().setAdapter(adapter);
        refreshView.setPullRefreshEnabled(true);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setPullLoadEnabled(false);
        refreshView.setHasMoreData(true);
        refreshView.getRefreshableView().setVerticalScrollBarEnabled(false);
        refreshView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        refreshView.setLastUpdatedLabel(ParkingUtils.getCurrentTime());
        refreshView.getRefreshableView().setDividerHeight(2);

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // These callbacks only adjust page, and neither one ends the refresh indicator
                // with onPullDownRefreshComplete or onPullUpRefreshComplete.
                page = 1;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
            }
        });
        loadingView.setNoContentTxt("暂无预约记录");
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                page = 1;
            }
        });

        refreshView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bundle holds only the constant 2, not the position, so every row opens the
                // detail screen with the same extras.
                Bundle bundle = new Bundle();
                bundle.putInt("appoint", 2);
                openActivity(AppointDetailAct.class, bundle);
            }
        });
    }

}
