/*
 * Payment confirmation screen. Its invoice button opens the invoice screen. Its confirm button
 * opens the parking records when the "month" extra is "2", or else opens the monthly orders only
 * when GlobalParams.paySource is 2. Both buttons finish the screen, and onDestroy sets paySource
 * back to 1.
 */
package com.zalratia.parking.activity.mine.mybalance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalratia.parking.GlobalParams;
import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.invoice.GetInvoiceAct;
import com.zalratia.parking.activity.mine.monthorder.MonthOrderAct;
import com.zalratia.parking.activity.park.ParkRecordAct;
import com.zalratia.parking.base.BaseActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 类描述:支付成功
 */
public class PaySuccessAct extends BaseActivity {
    private String month;

    @Override
    public void initView() {
        setContentView(R.layout.act_paysuccess);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("支付成功");
        month = getIntent().getStringExtra("month");
    }

    @OnClick({R.id.tv_invoice_menager, R.id.tv_sure_pay_success})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_invoice_menager://发票管理
                openActivity(GetInvoiceAct.class);
                finish();
                break;
            case R.id.tv_sure_pay_success:
                // TextUtils.equals accepts a null month, so a missing extra takes the else branch.
                if (TextUtils.equals(month, "2")) {
                    openActivity(ParkRecordAct.class);
                } else {
                    if (GlobalParams.paySource == 2) {
                        openActivity(MonthOrderAct.class);
                    }
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Setting paySource back to 1 means a later payment that does not set it again will not
        // route to the monthly orders.
        GlobalParams.paySource = 1;
        super.onDestroy();
    }
}
