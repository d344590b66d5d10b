/*
 * Lists parking records that are waiting for self-payment. It loads them through a
 * ParkRecordPresenter, which calls back into this activity through the ParkRecordView methods. The
 * first page of results is stored in ACache under "selfPay". When hideLoading runs, the list is
 * rebuilt from that cached copy, and an error is shown if the copy is empty. A broadcast with the
 * MyCommentAct action closes the screen.
 */
package com.zalratia.parking.activity.park;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.view.LoadingView;
import com.zalratia.parking.view.pullrefreshview.LoadRefreshView;
import com.zalratia.parking.presenter.park.ParkRecordPresenter;
import com.zalratia.parking.utils.ACache;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.view.park.ParkRecordView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 类描述:自助缴费
 */
public class SelfPayAct extends BaseActivity implements ParkRecordView {
    @ViewInject(R.id.lv)
    private LoadRefreshView listView;
    @ViewInject(R.id.loadView)
    private LoadingView loadingView;


    private ParkRecordPresenter presenter;
    private int page = 1;
    private ACache cache;

    @Override
    public void initView() {
        setContentView(R.layout.act_park_record);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is built with this activity and the value 2, and attachView links its
        // results back to the methods below.
        presenter = new ParkRecordPresenter(this, 2).attachView(this);
        cache = ACache.get(this);
        setTitleText("自助缴费");//事先要缴费的停车记录
        initListView();
        presenter.loadRecords(1);

    }

    private void initListView() {
        loadingView.setNoContentTxt("暂无要缴费记录");
        // Pull-to-refresh and load-on-scroll are turned off, so the first loadRecords(1) and the
        // retry listener are the only loads started here.
        listView.setPullRefreshEnabled(false);
        listView.setScrollLoadEnabled(false);
        listView.setPullLoadEnabled(false);
        listView.setHasMoreData(true);
        listView.getRefreshableView().setVerticalScrollBarEnabled(false);
        listView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setLastUpdatedLabel(ParkingUtils.getCurrentTime());
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setDividerHeight(30);

        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // A retry always reloads the first page.
                page = 1;
                presenter.loadRecords(page);
            }
        });
    }

    @Override
    public void showPageWithMessage(int page, String resultNetData) {
        // Only the first page is cached, so the fallback in hideLoading can rebuild the first page
        // only.
        if (page == 1) {
            cache.put("selfPay", resultNetData);
        }
        listView.onPullUpRefreshComplete();
        listView.onPullDownRefreshComplete();
        loadingView.loadComplete();
        presenter.bindRecords(resultNetData, page, listView);
    }

    @Override
    public void hideLoading() {
        // Uses the last cached first page as page 1; with no cache, the loading view shows its
        // error state.
        String msg = cache.getAsString("selfPay");
        if (!TextUtils.isEmpty(msg)) {
            listView.onPullUpRefreshComplete();
            listView.onPullDownRefreshComplete();
            loadingView.loadComplete();
            presenter.bindRecords(msg, 1, listView);
        } else {
            loadingView.loadError();
        }
    }

    @Override
    public void showPage(int page) {
        if (page == 1) {
            // An empty first page clears the cache, so a later hideLoading shows the error state
            // instead of an outdated list.
            cache.put("selfPay", "");
            loadingView.noContent();
        } else {
            // An empty later page marks the list as having no more data.
            listView.setHasMoreData(false);
        }
    }

    //广播接收
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.zalratia.parking.activity.mine.MyCommentAct".equals(intent.getAction())) {
                finish();
            }
        }
    };


    private boolean receiverRegistered;

    @Override
    protected void onStart() {
        super.onStart();
        // The flag stops the receiver from being registered again when onStart runs more than
        // once.
        if (receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalratia.parking.activity.mine.MyCommentAct");
        registerReceiver(finishReceiver, filter);
        receiverRegistered = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This releases the receiver that onStart registered.
        unregisterReceiver(finishReceiver);
    }
}
