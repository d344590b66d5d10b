/*
 * Lists charging piles for one configuration id, twenty per page, in a pull-to-refresh list backed
 * by a LoadingView for error and empty states. initData reads the "config_id" and parcelable
 * "parking_id" extras, loads page 1, and wires three triggers to loadPiles: pull-down (page 1),
 * scroll-to-end (next page) and retry (page 1). The callback appends results to the shared piles
 * list and hands that list to a single PileAdp, which also receives the parking object.
 */
package com.zalratia.parking.activity.park;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.R;
import com.zalratia.parking.adapter.PileAdp;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.Parking;
import com.zalratia.parking.entity.PileBean;
import com.zalratia.parking.entity.PilesBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.view.LoadingView;
import com.zalratia.parking.view.pullrefreshview.LoadRefreshView;
import com.zalratia.parking.view.pullrefreshview.PullToRefreshBase;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MorePilesAct extends BaseActivity {
    @ViewInject(R.id.pile_lv)
    LoadRefreshView listView;

    PileAdp adapter;

    @ViewInject(R.id.loadView)
    LoadingView loadingView;

    /**
     * Current page, starting at 1; every trigger sets it before calling loadPiles, which works
     * from the value passed in.
     */
    int page = 1;

    private String configId;

    Parking parking;

    List<PilesBean> piles = new ArrayList<PilesBean>();

    @Override
    public void initView() {
        setContentView(R.layout.act_morepile);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registers this activity with the AppManager singleton before the extras are read.
        AppManager.getInstance().pushActivity(this);
        configId = this.getIntent().getStringExtra("config_id");
        // The "parking_id" extra holds a Parcelable Parking, not an id string; it is passed on to
        // the adapter.
        parking = this.getIntent().getParcelableExtra("parking_id");
        setTitleText("更多充电桩");
        listView.setPullRefreshEnabled(true);
        listView.setScrollLoadEnabled(true);
        listView.setPullLoadEnabled(false);
        listView.setHasMoreData(true);
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setVerticalScrollBarEnabled(false);
        listView.setLastUpdatedLabel(ParkingUtils.getCurrentTime());
        loadPiles(page);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                listView.setLastUpdatedLabel(ParkingUtils.getCurrentTime());
                page = 1;
                loadPiles(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                loadPiles(page);
            }
        });

        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                page = 1;
                loadPiles(page);
            }
        });
    }


    private void loadPiles(final int pageIndex) {
        PileBean bean = new PileBean();
        bean.setCurrentPage(pageIndex);
        bean.setPageSize(20);
        bean.setConfig_id(configId);

        RequestManager.getParkingEngine().requestChargePileList(bean, new CallBack() {
            @Override
            public void onSuccess(String result) {
                // The completion calls come first, so the loading view and both refresh indicators
                // stop before the data is merged.
                loadingView.loadComplete();
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();

                List<PilesBean> list = GsonUtils.jsonToRb(result, PilesBean.class).getList();
                // Page 1 replaces the list and later pages are appended; for example, pages 1 and
                // 2 give up to 40 rows.
                if (pageIndex == 1) {
                    piles.clear();
                }
                // Re-shows the list, which an earlier error or empty first page may have hidden.
                listView.setVisibility(View.VISIBLE);
                piles.addAll(list);
                if (adapter == null) {
                    adapter = new PileAdp(MorePilesAct.this, piles, parking, false);
                    listView.getRefreshableView().setAdapter(adapter);
                } else {
                    adapter.setPiles(piles);
                }
            }

            @Override
            public void onError(String errorMsg) {
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
                // Any failed page, first or later, hides the whole list and shows the error view,
                // whose retry starts again from page 1.
                listView.setVisibility(View.GONE);
                loadingView.loadError();
            }

            @Override
            public void onEmpty(String errorMsg) {
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
                // An empty first page shows the empty state; an empty later page only stops
                // further scroll loads.
                if (pageIndex == 1) {
                    loadingView.loadEmpty();
                    listView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    listView.setHasMoreData(false);
                }
            }
        });
    }
}
