/*
 * Shows the signed-in user's parking history as a paged list that refreshes on pull-down and grows
 * on scroll. Every reload goes through loadRecords, which asks the parking engine for one page and
 * merges the reply into the shared records list. currentPage tracks the last page requested and is
 * reset to 1 by pull-down, retry and the refresh broadcast, or stepped back when a later page
 * fails. The adapter is created on the first successful reply. A receiver registered in onStart
 * and removed in onDestroy lets another screen trigger a reload.
 */
package com.zalratia.parking.activity.park;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ListView;

import com.zalratia.parking.R;
import com.zalratia.parking.adapter.ArrearsAdp;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.PageBean;
import com.zalratia.parking.entity.ParkHisBean;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.LoadingView;
import com.zalratia.parking.view.pullrefreshview.LoadRefreshView;
import com.zalratia.parking.view.pullrefreshview.PullToRefreshBase;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ParkRecordAct extends BaseActivity {
    @ViewInject(R.id.lv)
    LoadRefreshView refreshView;
    @ViewInject(R.id.loadView)
    LoadingView loadingView;
    /**
     * Stays null until the first successful response, so the setAdapter call in initData installs
     * null and loadRecords builds the real adapter later.
     */
    ArrearsAdp adapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter and this field keep pointing at the same list.
     */
    List<ParkHisBean> records = new ArrayList<>();
    /**
     * Page most recently requested, starting at 1; onError rolls it back so a failed page is asked
     * for again on the next pull-up.
     */
    int currentPage = 1;

    @Override
    public void initView() {
        setContentView(R.layout.act_park_record);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("停车记录");
        loadingView.setNoContentTxt("暂无停车记录");
        // 上拉下拉都设置成可用
        refreshView.setPullRefreshEnabled(true);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setPullLoadEnabled(false);
        // Reset to true whenever page 1 loads, and switched off only when a later page comes back
        // empty.
        refreshView.setHasMoreData(true);
        refreshView.getRefreshableView()
                .setVerticalScrollBarEnabled(false);
        refreshView.getRefreshableView().setSelector(new ColorDrawable(0));
        // 设置刷新时间
        refreshView.setLastUpdatedLabel(ParkingUtils.getCurrentTime());
        // 设置ListView的适配器
        refreshView.getRefreshableView().setAdapter(adapter);
        refreshView.getRefreshableView().setDivider(null);
        refreshView.getRefreshableView().setDividerHeight(30);
        refreshView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // 下拉刷新
                        ParkRecordAct.this.refreshView.setLastUpdatedLabel(ParkingUtils.getCurrentTime());
                        currentPage = 1;
                        loadRecords(currentPage);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // 上拉加载更多
                        currentPage++;
                        loadRecords(currentPage);
                    }
                });

        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                currentPage = 1;
                loadRecords(currentPage);
            }
        });

        loadRecords(1);

    }


    /**
     * Loads page (from 1) of 10 records; page 1 replaces the list, later pages are appended.
     */
    private void loadRecords(final int page) {
        PageBean bean = new PageBean();
        bean.setSign_id(SpUserUtil.getSignId(this));
        bean.setCurrentPage(page);
        bean.setPageSize(10);
        // The request is asynchronous, so every list and view update happens inside these
        // callbacks rather than after this call returns.
        RequestManager.getParkingEngine().requestPaymentList(bean, new CallBack() {
            @Override
            public void onSuccess(String result) {
                // Both refresh indicators are stopped because the same callback serves pull-down
                // and pull-up loads.
                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();
                loadingView.hideLoading();
                ResultBean<ParkHisBean> rb = GsonUtils.jsonToRb(result, ParkHisBean.class);
                List<ParkHisBean> arrears = rb.getList();
                // A page-1 reply comes from pull-down, retry, broadcast or the first load, so it
                // must drop the old rows and re-allow loading more.
                if (page == 1) {
                    records.clear();
                    refreshView.setHasMoreData(true);
                }
                records.addAll(arrears);

                // The adapter is built on the first data that arrives; later replies only hand it
                // the same, now updated, list.
                if (adapter == null) {
                    adapter = new ArrearsAdp(ParkRecordAct.this,
                            records);
                    refreshView.getRefreshableView()
                            .setAdapter(adapter);
                } else {
                    adapter.updateData(records);
                }
            }

            @Override
            public void onError(String reason) {
                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();
                // Undoes the increment from onPullUpToRefresh so the next pull-up requests the
                // same page again; page 1 needs no rollback.
                if (page > 1) {
                    currentPage = page - 1;
                }
                loadingView.showError();

            }

            @Override
            public void onEmpty(String msg) {
                // An empty first page means the user has no records at all, so the list is wiped
                // and the empty-state view is shown.
                if (page == 1) {
                    refreshView.onPullDownRefreshComplete();
                    records.clear();
                    if (adapter != null) {
                        adapter.updateData(records);
                    }
                    loadingView.showEmpty();
                } else {
                    //已经是最后一页了
                    refreshView.setHasMoreData(false);
                }
            }
        });
    }

    /**
     * Guards against registering the receiver a second time when onStart runs again after the
     * activity comes back to the foreground.
     */
    private boolean receiverRegistered;

    @Override
    protected void onStart() {
        super.onStart();
        if (receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalratia.parking.activity.mine.MyCommentAct");
        registerReceiver(refreshReceiver, filter);
        receiverRegistered = true;
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action string must match the one added to the filter in onStart; on a match the
            // list reloads from page 1.
            if ("com.zalratia.parking.activity.mine.MyCommentAct".equals(intent.getAction())) {
              currentPage=1;
                loadRecords(currentPage);
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart so the receiver is not left attached once the
        // activity is destroyed.
        unregisterReceiver(refreshReceiver);
    }
}
