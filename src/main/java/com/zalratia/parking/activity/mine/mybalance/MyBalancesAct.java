/*
 * Shows the user's balance, frozen amount and mobile number, with links to recharge, recharge
 * records and invoices. loadBalance requests the data; BalanceCallback fills the name and starts
 * counter threads whose steps arrive through handler and update the text views. A receiver
 * registered on the first onStart reloads the balance on each balanceAction broadcast, and
 * onDestroy unregisters it.
 */
package com.zalratia.parking.activity.mine.mybalance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.invoice.GetInvoiceAct;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.SignBean;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.SpUserUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 我的余额
 * 
 */
public class MyBalancesAct extends BaseActivity {
	@ViewInject(R.id.tvBalance)
	TextView balanceView;
	@ViewInject(R.id.tvName)
	TextView nameView;
	@ViewInject(R.id.tvForzen)
	TextView frozenView;

	/**
	 * Display values that the counting threads in BalanceCallback step up from 0 on each load.
	 */
	float displayedBalance = 0.0f;
	float displayedFrozen = 0.0f;

	private PaySucessReceiver paySucessReceiver = null;

	/**
	 * Created as a field, so it binds to the main thread's Looper and the counter threads'
	 * messages are handled there.
	 */
	Handler handler = new BalanceHandler(this);

	@Override
	public void initView() {
		setContentView(R.layout.act_mybalances);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitleText("我的余额");

		loadBalance();
	}

	/*
	 *   充值、充值记录、开发票
	 */
	@OnClick({ R.id.ll_Recharge, R.id.ll_Recharge_Record, R.id.ll_Invoice })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.ll_Recharge:
			openActivity(RechargeAct.class);
			break;
		case R.id.ll_Recharge_Record:
			openActivity(RechargeRecordAct.class);
			break;
		case R.id.ll_Invoice:
			openActivity(GetInvoiceAct.class);
			break;
		}
	}

	/**
	 * 加载余额信息
	 */
	private void loadBalance() {
		SignBean bean = new SignBean();
		bean.setSign_id(SpUserUtil.getSignId(getApplicationContext()));
		RequestManager.getUserEngine().requestMyBalance(bean, new BalanceCallback(this));
	}

	@Override
	public void onStart() {
		super.onStart();

		// The receiver is created and registered in the first onStart only. Every broadcast of
		// balanceAction triggers loadBalance.
		if (paySucessReceiver == null) {
			paySucessReceiver = new PaySucessReceiver();
			IntentFilter filter = new IntentFilter(balanceAction);
			registerReceiver(paySucessReceiver, filter);
		}
	}
	
	@Override
	public void onDestroy() {
		// The receiver exists only after the first onStart, so this check stops unregistering
		// something that was never registered.
		if (paySucessReceiver != null) {
			unregisterReceiver(paySucessReceiver);
		}
		super.onDestroy();
	}
	
	/**
	 * Non-static so onReceive can call loadBalance on this activity instance.
	 */
	public class PaySucessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadBalance();
		}
	}
	
	/**
	 * Any broadcast of this action while the receiver is registered triggers a fresh loadBalance.
	 */
	public static String balanceAction = "com.zalratia.mybalances";
}
