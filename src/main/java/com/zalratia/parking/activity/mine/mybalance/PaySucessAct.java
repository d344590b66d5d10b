/*
 * Payment-success screen: the confirm button closes it, and the invoice button opens GetInvoiceAct
 * and also finishes this screen, so going back from the invoice list skips it.
 */
package com.zalratia.parking.activity.mine.mybalance;

import android.os.Bundle;
import android.view.View;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.invoice.GetInvoiceAct;
import com.zalratia.parking.base.BaseActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 支付成功界面
 *
 */
public class PaySucessAct extends BaseActivity {
	@Override
	public void initView() {
		setContentView(R.layout.act_paysuccess);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitleText("支付成功");
	}

	@OnClick({ R.id.tv_sure_pay_success, R.id.tv_invoice_menager })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sure_pay_success:
			finish();
			break;
		case R.id.tv_invoice_menager:
			openActivity(GetInvoiceAct.class);
			finish();
			break;
		default:
			break;
		}
	}
}
