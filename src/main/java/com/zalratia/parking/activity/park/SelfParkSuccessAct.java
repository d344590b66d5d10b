/*
 * Self-parking success screen that reuses the payment-success layout. It hides the invoice button
 * and replaces the message text. Its confirm button opens the self-pay list and finishes.
 */
package com.zalratia.parking.activity.park;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 类描述:自助停车成功
 */
public class SelfParkSuccessAct extends BaseActivity {
    @ViewInject(R.id.tv_invoice_menager)
    TextView invoiceButton;
    @ViewInject(R.id.tv_content)
    TextView contentView;

    @Override
    public void initView() {
        setContentView(R.layout.act_paysuccess);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("自助停车");
        // The invoice button belongs to the shared act_paysuccess layout, so it is hidden here.
        invoiceButton.setVisibility(View.GONE);
        contentView.setText("自助停车成功，已开始计费！");
    }

    @OnClick(R.id.tv_sure_pay_success)
    void onSureClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure_pay_success:
                openActivity(SelfPayAct.class);
                finish();
                break;
        }
    }


}
