/*
 * Shows one appointment's details and lets the user change its reserve duration through
 * AppointTimeAct. The reply arrives as a TimeEvent over EventBus, registered in initData and
 * unregistered in onDestroy. The "appoint" extra decides whether the duration row is editable and
 * whether the settlement section shows.
 */
package com.zalratia.parking.activity.mine.appoint;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.event.TimeEvent;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.eventbus.EventBus;

/**
 * 我的预约详情
 */
public class AppointDetailAct extends BaseActivity {

    @ViewInject(R.id.name)
    private TextView parkingNameText;
    @ViewInject(R.id.rbgrade)
    private RatingBar ratingBar;
    @ViewInject(R.id.surplus)
    private TextView surplusText;
    @ViewInject(R.id.app_icon1)
    private ImageView icon1;
    @ViewInject(R.id.app_icon2)
    private ImageView icon2;
    @ViewInject(R.id.app_icon3)
    private ImageView icon3;
    @ViewInject(R.id.app_icon4)
    private ImageView icon4;
    @ViewInject(R.id.app_icon5)
    private ImageView icon5;
    @ViewInject(R.id.iv_yl_right)
    private ImageView arrowIcon;
    @ViewInject(R.id.tv_date)
    private TextView dateText;
    @ViewInject(R.id.tv_time)
    private TextView timeText;
    @ViewInject(R.id.tv_time_total)
    private TextView totalTimeText;

    @ViewInject(R.id.tv_yltime)
    private TextView ylTimeText;
    //服务费
    @ViewInject(R.id.tv_fwf)
    private TextView serviceFeeText;
    //占位费
    @ViewInject(R.id.tv_zwf)
    private TextView parkingFeeText;
    //停车费
    @ViewInject(R.id.tv_tcf)
    private TextView tcFeeText;
    //总费用
    @ViewInject(R.id.tv_total)
    private TextView totalText;
    //预交费用

    @ViewInject(R.id.tv_ysf)
    private TextView prepayFeeText;

    @ViewInject(R.id.ll_js)
    private LinearLayout settlementLayout;
    @ViewInject(R.id.ll_yl)
    private LinearLayout timeLayout;

    @Override
    public void initView() {
        setContentView(R.layout.act_appoiontdetail);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        setTitleText("预约详情");
        // An "appoint" value of 0, also the default when the extra is absent, enables the duration
        // row and shows the settlement section and arrow. Any other value disables the row and
        // hides both.
        if (getIntent().getIntExtra("appoint", 0) == 0) {
            timeLayout.setEnabled(true);
            settlementLayout.setVisibility(View.VISIBLE);
            arrowIcon.setVisibility(View.VISIBLE);
        } else {
            timeLayout.setEnabled(false);
            settlementLayout.setVisibility(View.GONE);
            arrowIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Only the reserve-time row has a case; it opens AppointTimeAct, whose choice comes back
     * through onEvent below.
     */
    @OnClick({R.id.ll_yl, R.id.ll_nav})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_yl://预留时间
                openActivity(AppointTimeAct.class);
                break;
        }
    }

    /**
     * AppointTimeAct supplies text such as "2小时", which is shown as it arrives.
     */
    public void onEvent(TimeEvent event) {
        ylTimeText.setText(event.time);
    }

    @Override
    protected void onDestroy() {
        // Unregisters after the base teardown, matching the register call in initData.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
