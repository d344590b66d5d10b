/*
 * Shows the user's bound bank cards and reloads them when a bind-card broadcast arrives. initData
 * fetches up to 100 cards through loadCards, and the add button opens bank selection. The receiver
 * registered in onStart calls loadCards again on the "com.zalratia.parking.activity.bindcard"
 * action, so a newly bound card appears on return. The adapter is created on the first successful
 * load, and later loads replace its cards instead of rebuilding it.
 */
package com.zalratia.parking.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.pwd.SelectBankAct;
import com.zalratia.parking.adapter.MyCardAdp;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.CardListResult;
import com.zalratia.parking.entity.PageBean;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.ListViewForScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 我的银行卡
 */
public class MyCardAct extends BaseActivity {
    @ViewInject(R.id.btn_addCard)
    private Button addCardButton;
    @ViewInject(R.id.card_sl)
    private ScrollView cardScrollView;
    @ViewInject(R.id.card_lv)
    ListViewForScrollView cardListView;
    /**
     * Null until the first successful load; loadCards uses that to choose between creating the
     * adapter and updating it.
     */
    MyCardAdp cardAdapter;

    @Override
    public void initView() {
        setContentView(R.layout.act_mycard);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("我的银行卡");
        cardScrollView.smoothScrollTo(0, 0);
        // A colour of 0 is fully transparent, which removes the visible press highlight on card
        // rows.
        cardListView.setSelector(new ColorDrawable(0));
        loadCards();
    }

    /*添加银行卡点击事件*/
    @OnClick({R.id.btn_addCard})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_addCard: // 添加银行卡
                // isFastDoubleClick filters rapid repeat taps, so only one SelectBankAct is opened
                // per quick burst.
                if (!ParkingUtils.isFastDoubleClick()) {
                    openActivity(SelectBankAct.class);
                }
                break;
        }
    }
    //通知更新银行卡消息广播
    private BroadcastReceiver cardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the bind-card action triggers a reload; any other action is ignored.
            if ("com.zalratia.parking.activity.bindcard".equals(intent.getAction()))
                loadCards();
        }
    };

    /**
     * 获取银行卡列表
     */
    final void loadCards() {
        PageBean bean = new PageBean();
        bean.setSign_id(SpUserUtil.getSignId(this));
        // A single request for page 1 with page size 100 fetches every card up to that count; this
        // screen does no further paging.
        bean.setCurrentPage(1);
        bean.setPageSize(100);
        RequestManager.getUserEngine().requestBankCardList(bean, new CallBack() {
            @Override
            public void onSuccess(String result) {

                // jsonToRb is given CardListResult.class to build the elements, and the list is
                // then cast unchecked to that type.
                ResultBean<?> resultBean = GsonUtils.jsonToRb(result, CardListResult.class);
                if (cardAdapter == null) {
                    cardAdapter = new MyCardAdp(MyCardAct.this, (List<CardListResult>) resultBean.getList());
                    cardListView.setAdapter(cardAdapter);
                } else {
                    cardAdapter.setCards((List<CardListResult>) resultBean.getList());
                }
            }

            @Override
            public void onError(String msg) {
                MyToastUtils.showShortToast(MyCardAct.this, msg);
            }

            // An empty reply leaves the currently shown cards unchanged.
            @Override
            public void onEmpty(String msg) {

            }
        });
    }

    /**
     * Set after the first registration, so later onStart calls, such as after returning from
     * SelectBankAct, don't register the receiver again.
     */
    private boolean receiverRegistered;

    @Override
    protected void onStart() {
        super.onStart();
        if (receiverRegistered) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalratia.parking.activity.bindcard");
        registerReceiver(cardReceiver, intentFilter);
        receiverRegistered = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration made in onStart.
        this.unregisterReceiver(cardReceiver);
    }
}
