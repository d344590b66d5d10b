/*
 * Shows the fields of one traffic violation, received as an EndorseBean extra, under the car
 * number as the title. Each field is written only when non-empty, so blank values leave the
 * layout's own text in place.
 */
package com.zalratia.parking.activity.tools;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.EndorseBean;

public class IllegalDetailsAct extends BaseActivity {
    private TextView dateView;
    private TextView addressView;
    private TextView actView;
    private TextView moneyView;
    private TextView fenView;
    private TextView stateView;
    private EndorseBean endorse;
    public static final String EXTRA_ILLEGAL_DETAIL="illegaldetail";


    /**
     * Looks up views in the layout that initView sets, so it must run after that setContentView.
     */
    private void bindViews() {
        dateView = (TextView) findViewById(R.id.tvDate);
        addressView = (TextView) findViewById(R.id.tvAddress);
        actView = (TextView) findViewById(R.id.tvAct);
        moneyView = (TextView) findViewById(R.id.tvMoney);
        fenView = (TextView) findViewById(R.id.tvFen);
        stateView = (TextView) findViewById(R.id.tvState);

    }

    @Override
    public void initView() {
        setContentView(R.layout.illegaldetails);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText(getIntent().getStringExtra("car_no"));
        bindViews();
        endorse=getIntent().getParcelableExtra(EXTRA_ILLEGAL_DETAIL);
        if (!TextUtils.isEmpty(endorse.getDate())){
            dateView.setText(endorse.getDate());
        }
        if (!TextUtils.isEmpty(endorse.getArea())){
            addressView.setText(endorse.getArea());
        }
        if (!TextUtils.isEmpty(endorse.getAct())){
            actView.setText(endorse.getAct());
        }
        if (!TextUtils.isEmpty(endorse.getMoney())){
            moneyView.setText(endorse.getMoney());
        }
        if (!TextUtils.isEmpty(endorse.getFen())){
            fenView.setText(endorse.getFen());
        }
        // "1" shows 已处理 (handled) and any other non-empty value shows 未处理 (not handled). An empty
        // or null value leaves the state view unchanged.
        if (!TextUtils.isEmpty(endorse.getHandled())){
            if ("1".equals(endorse.getHandled())){
                stateView.setText("已处理");
            }else {
                stateView.setText("未处理");
            }
        }
    }
}
