/*
 * Lists the parking spaces of one lot, ten per page; the lot is a Parking parcelable from the
 * "parking_kind" extra. initData loads page 1 and wires pull-down and retry to reload page 1 and
 * scroll-to-end to load the next page. All three go through loadBerths, whose callback merges
 * results into the shared berths list behind one FreeDetailAdp. Tapping a row, for a logged-in
 * user, opens PrivateParkAppMent with the lot and that space's id.
 */
package com.zalratia.parking.activity.park;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.appoint.PrivateParkAppMent;
import com.zalratia.parking.adapter.FreeDetailAdp;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.BerthResultBean;
import com.zalratia.parking.entity.ParkBean;
import com.zalratia.parking.entity.Parking;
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

public class MorePositionAct extends BaseActivity {
    @ViewInject(R.id.plv)
    LoadRefreshView listView;

    @ViewInject(R.id.loadingView)
    LoadingView loadingView;

    Parking parking;
    FreeDetailAdp adapter;
    /**
     * Boxed page counter; page++ and the == 1 check against an int literal both unbox, so they
     * work on the value, not the reference.
     */
    Integer page;

    List<BerthResultBean> berths = new ArrayList<>();

    @Override
    public void initView() {
        setContentView(R.layout.act_moreposition);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("车位");
        Intent intent = getIntent();
        if (intent != null) {
            parking = intent.getParcelableExtra("parking_kind");
        }
        page = 1;
        loadBerths(page);
        // Rows use the item_back drawable as their press selector, since they respond to taps.
        listView.getRefreshableView().setSelector(R.drawable.item_back);
        listView.setPullRefreshEnabled(true);
        listView.setScrollLoadEnabled(true);
        listView.setPullLoadEnabled(false);
        listView.setHasMoreData(true);
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setVerticalScrollBarEnabled(false);
        // The last-updated label is set only when a pull-down starts, not at startup.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                listView.setLastUpdatedLabel(ParkingUtils.getCurrentTime());
                page = 1;
                loadBerths(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                loadBerths(page);
            }
        });


        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens PrivateParkAppMent only when ParkingUtils.isLogin returns true, passing
                // the same parking object and the tapped space's id; position indexes berths
                // directly.
                if(ParkingUtils.isLogin(MorePositionAct.this)){
                    Bundle bundle=new Bundle();
                    bundle.putParcelable("parking_kind", parking);
                    bundle.putString("id", berths.get(position).getSpaces_id());
                    openActivity(PrivateParkAppMent.class,bundle);
                }
            }
        });

        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                page = 1;
                loadBerths(page);
            }
        });
    }


    private void loadBerths(final Integer pageIndex) {
        ParkBean bean = new ParkBean();
        bean.setParking_id(parking.getParking_id());
        bean.setCurrentPage(pageIndex);
        bean.setPageSize(10);

        RequestManager.getParkingEngine().requestSpacesList(bean, new CallBack() {
            @Override
            public void onSuccess(String result) {
                // Success first clears the loading view and re-shows the list, which an error or
                // an empty first page may have hidden.
                loadingView.loadComplete();
                listView.setVisibility(View.VISIBLE);
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();

                List<BerthResultBean> list = GsonUtils.jsonToRb(result,BerthResultBean.class).getList();
                // Page 1 replaces the rows and later pages append: after pages 1 to 3, berths
                // holds up to 30 items.
                if (pageIndex==1){
                    berths.clear();
                }
                berths.addAll(list);
                if (adapter == null) {
                    adapter = new FreeDetailAdp(MorePositionAct.this,berths);
                    listView.getRefreshableView().setAdapter(adapter);
                } else {
                    adapter.setBerths(berths);
                }
            }

            @Override
            public void onError(String errorMsg) {
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
                // Any failed page, first or later, hides the list behind the error view; retry
                // reloads from page 1.
                listView.setVisibility(View.GONE);
                loadingView.loadError();
            }

            @Override
            public void onEmpty(String errorMsg) {
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
                // An empty first page shows the empty state; an empty later page keeps the list
                // and stops further scroll loads.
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
