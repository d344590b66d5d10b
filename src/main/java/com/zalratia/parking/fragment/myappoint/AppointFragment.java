/*
 * Loads the signed-in user's appointments page by page into a pull-to-refresh list and tells
 * MyAppointAct by broadcast whether there is a first appointment to show. initData registers on
 * EventBus, sets up the refresh view, routes pull-down, scroll loading and retry to loadAppoints,
 * and loads page 1. An AddBespeakEvent whose data is "success" also reloads page 1. Each reply
 * rebuilds or extends the shared appointments list, passes it to MyAppointAdapter, then broadcasts
 * the result. Registration here is paired with unregistering in onDestroy.
 */
package com.zalratia.parking.fragment.myappoint;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.zalratia.parking.R;
import com.zalratia.parking.adapter.MyAppointAdapter;
import com.zalratia.parking.base.BaseFragment;
import com.zalratia.parking.entity.BespeakListRequestBean;
import com.zalratia.parking.entity.BespeakListResponBean;
import com.zalratia.parking.event.AddBespeakEvent;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.LoadingView;
import com.zalratia.parking.view.pullrefreshview.LoadRefreshView;
import com.zalratia.parking.view.pullrefreshview.PullToRefreshBase;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tandong.sa.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AppointFragment extends BaseFragment {
    @ViewInject(R.id.myappoint_lv)
    LoadRefreshView refreshView;
    @ViewInject(R.id.loadView)
    LoadingView loadingView;

    MyAppointAdapter adapter;

    /**
     * Holds every page loaded since the last page-1 reply; MyAppointAdapter is built with this
     * list and given it again after each load.
     */
    List<BespeakListResponBean> appointments = new ArrayList<>();

    int page = 1;
    private int startPage = 1;

    @Override
    public View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.frg_appoint, null);

        return rootView;
    }

    @Override
    public void initData(Bundle bundle) {
        // Registers so that onEvent receives AddBespeakEvent posts. It must be matched by the
        // unregister in onDestroy, or the bus keeps a reference to this fragment.
        EventBus.getDefault().register(this);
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
                page = 1;
                loadAppoints(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                loadAppoints(page);
            }
        });
        loadingView.setNoContentTxt("暂无预约记录");
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                page = 1;
                loadAppoints(page);
            }
        });

        loadAppoints(page);
    }


    /**
     * Called through EventBus by its method name. An event whose data is anything other than
     * "success" is ignored.
     */
    public void onEvent(AddBespeakEvent event) {
        if ("success".equals(event.getBespeakData())) {
            page = 1;
            loadAppoints(page);
        }
    }

    private void loadAppoints(final int pageNo) {
        final BespeakListRequestBean requestBean = new BespeakListRequestBean();
        requestBean.setSign_id(SpUserUtil.getSignId(getActivity()));
        requestBean.setCurrentPage(pageNo);
        // Each request sends the sign id, the page number, a page size of 10 and a fixed status of
        // 5.
        requestBean.setPageSize(10);
        requestBean.setStatus(5);
        RequestManager.getUserEngine().requestBespeakList(requestBean, new CallBack() {
            @Override
            public void onSuccess(String rs) {
                loadingView.loadComplete();
                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();
                List<BespeakListResponBean> appoints = GsonUtils.jsonToRb(rs, BespeakListResponBean.class).getList();
                if (pageNo == 1) {
                    appointments.clear();
                    // Refreshing page 1 turns scroll loading back on, so a pull-down restores it
                    // after an empty later page switched it off.
                    refreshView.setHasMoreData(true);
                }
                appointments.addAll(appoints);
                if (adapter == null) {
                    adapter = new MyAppointAdapter(getActivity(), appointments, getActivity());
                    refreshView.getRefreshableView().setAdapter(adapter);
                } else {
                    adapter.setAppointments(appointments);
                }


                // Sent after every successful reply, including appended pages, and always carries
                // element 0 with noBean set to true. The action string matches the activity class
                // name.
                if (!"".equals(appointments) && appointments != null && appointments.size() > 0) {
                    BespeakListResponBean responBean = appointments.get(0);
                    Intent intent = new Intent("com.zalratia.parking.activity.mine.appoint.MyAppointAct");
                    intent.putExtra("noBean", true);
                    intent.putExtra("responBean", responBean);
                    context.sendBroadcast(intent);
                }
            }

            @Override
            public void onError(String rs) {
                loadingView.loadError();
                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();
                // Same rollback as a failed later page elsewhere: page 3 failing while page is
                // still 3 sets it back to 2, so the next scroll retries page 3.
                if (pageNo > 1 && page == pageNo) {
                    page = pageNo - 1;
                }
            }

            @Override
            public void onEmpty(String rs) {
                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();
                // An empty first page shows the no-content state. If an adapter already exists, it
                // clears the adapter and broadcasts noBean false with no appointment attached.
                if (pageNo == 1) {
                    loadingView.noContent();
                    if(!("").equals(adapter)&&adapter!=null){
                        adapter.setAppointments(null);
                        Intent intent = new Intent("com.zalratia.parking.activity.mine.appoint.MyAppointAct");
                        intent.putExtra("noBean", false);
                        context.sendBroadcast(intent);
                    }

                } else {
                    // An empty later page means no more data, so scroll loading stops until the
                    // next page-1 success turns it back on.
                    refreshView.setHasMoreData(false);
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so the bus no longer delivers events to this fragment.
        EventBus.getDefault().unregister(this);
    }
}
