/*
 * Collects the phone number and SMS code for a saved bank card and then submits a card payment.
 * initData reads the amount, the payment type and the card from the starting intent, and creates
 * one random order id that both the SMS request and the payment request reuse. A successful code
 * request starts a Timer whose task posts the remaining seconds to the handler, which updates the
 * send label. submitPay sends the code with the type and amount. On success it shows a dialog that
 * leads to PaySuccessAct, and it closes earlier screens chosen by type. Each tapped control stays
 * disabled until validation fails or a callback answers.
 */
package com.zalratia.parking.activity.mine.pwd;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.R;
import com.zalratia.parking.activity.MainActivity;
import com.zalratia.parking.activity.mine.mybalance.MyBalancesAct;
import com.zalratia.parking.activity.mine.mybalance.PaySuccessAct;
import com.zalratia.parking.activity.mine.mybalance.RechargeAct;
import com.zalratia.parking.activity.mine.mybalance.RechargeSelectPayTypeAct;
import com.zalratia.parking.activity.park.ArrearsAct;
import com.zalratia.parking.activity.park.PaymentAct;
import com.zalratia.parking.activity.park.SettlementAct;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.CardListResult;
import com.zalratia.parking.entity.CardPayBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.widget.MyAlertDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;

/** 
* @ClassName: VerificationAct 
* @Description: 手机验证
*/
public class VerificationAct extends BaseActivity {

	@ViewInject(R.id.tv_cardNum)
	private TextView cardNumText;
	@ViewInject(R.id.tv_cardName)
	private TextView cardNameText;
	@ViewInject(R.id.et_cardMoblie)
	private EditText mobileInput;
	@ViewInject(R.id.et_cardSms)
	private EditText smsCodeInput;

	@ViewInject(R.id.tv_sendSms)
	TextView sendSmsText;

	@ViewInject(R.id.btn_CardPay)
	Button payButton;

	/**
	 * Created once per screen in initData, so a resent code and the later payment all carry the
	 * same order id.
	 */
	private String orderId;
	private String remark;
	/**
	 * Zero when the intent has no usable "money" extra.
	 */
	private Float money;
	/**
	 * Picks which screens are closed after a successful payment (1, 2 or 3); getIntExtra's default
	 * of 0 closes none.
	 */
	Integer type;
	private CardListResult card;
	
	Timer timer;
	MyTimerTask timerTask;
	ProgressDialog progressDialog;

	/**
	 * Remaining seconds on the send label; the timer thread decrements it and each successful code
	 * request resets it.
	 */
	int countdown = 60;

	private String maskedCardNum = "**** **** ****";

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The count runs 60, 59 … 0; at 0 the label becomes clickable again and both timer
			// objects are cancelled so ticking stops.
			if (msg.what == 0) {
				sendSmsText.setEnabled(true);
				sendSmsText.setText("重新发送");
				timer.cancel();
				timerTask.cancel();
			} else {
				sendSmsText.setText(msg.what + "秒");
			}
		}
	};

	@Override
	public void initView() {
		setContentView(R.layout.act_verification);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("支付中，请稍后。。");
		setTitleText("手机验证");
		orderId = ParkingUtils.getRandomCharAndNumr(32);
		// SettlementAct puts no "money" when a coupon covers the whole fee.
		String moneyExtra = getIntent().getStringExtra("money");
		// Float.valueOf fails on null or empty text, so a missing amount is mapped to 0 first.
		money = TextUtils.isEmpty(moneyExtra) ? 0f : Float.valueOf(moneyExtra);
		type = getIntent().getIntExtra("type", 0);
		// The card is used right away for its number and bank name, so the starting intent must
		// carry a "card" extra.
		card = getIntent().getParcelableExtra("card");
		//设置卡号和银行卡信息
		cardNumText.setText(maskedCardNum+card.getCard_number());
		cardNameText.setText(card.getBank_name());
	}


	@OnClick({ R.id.tv_sendSms, R.id.btn_CardPay, })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sendSms:
			// The label is disabled before the request goes out, so a second code request cannot
			// start while one is pending.
			if (!ParkingUtils.isFastDoubleClick()) {
				sendSmsText.setEnabled(false);
				sendSmsCode();
			}
			break;
		case R.id.btn_CardPay:
			if (!ParkingUtils.isFastDoubleClick()) {
				payButton.setEnabled(false);
				submitPay();
			}
			break;
		 
		}
	}
	
	/**
	 *下发验证码 
	 */
	private void sendSmsCode(){
		String cardMobile = mobileInput.getText().toString();
		if (TextUtils.isEmpty(cardMobile)) {
			MyToastUtils.showShortToast(getApplicationContext(), "请输入手机号");
			sendSmsText.setEnabled(true);
			return;
		}
		// Only the length is checked; for example, a 10-character entry is rejected and the label
		// is re-enabled.
		if (cardMobile.length() != 11) {
			MyToastUtils.showShortToast(getApplicationContext(), "请输入正确的手机号码");
			sendSmsText.setEnabled(true);
			return;
		}
		CardPayBean payBean = new CardPayBean();
		payBean.setSign_id(SpUserUtil.getSignId(this));
		payBean.setOrder_id(orderId);
		payBean.setCard_id(card.getCard_id());
		// The code request sends only the sign, order and card ids, with no type and a zero
		// amount.
		payBean.setType(null);
		payBean.setMoney(0f);
		RequestManager.getUserEngine().sendCardCode(payBean, new CallBack() {
			
			@Override
			public void onSuccess(String result) {
				// The count is reset before scheduling, and a delay of 0 makes the first tick show
				// "60秒" at once.
				countdown = 60;
				timer = new Timer();
				timerTask = new MyTimerTask();
				timer.schedule(timerTask, 0, 1000);			
			}
			
			@Override
			public void onError(String result) {
				sendSmsText.setEnabled(true);
				MyToastUtils.showShortToast(VerificationAct.this, result);
			}
			
			@Override
			public void onEmpty(String result) {
				sendSmsText.setEnabled(true);
			}
		});
	}
	
	/** 
	 * 提交支付 
	 */
	private void submitPay(){
		String smsCode = smsCodeInput.getText().toString();
		//请求网络
		if (TextUtils.isEmpty(smsCode)) {
			MyToastUtils.showShortToast(getApplicationContext(), "请输入验证码");
			payButton.setEnabled(true);
			return;
		}
		// Each of the three callbacks dismisses this dialog and re-enables the pay button.
		progressDialog.show();
		CardPayBean payBean = new CardPayBean();
		payBean.setSign_id(SpUserUtil.getSignId(this));
		payBean.setOrder_id(orderId);
		payBean.setCard_id(card.getCard_id());
		payBean.setSmsCode(smsCode);
		payBean.setType(type);
		payBean.setMoney(money);
		RequestManager.getUserEngine().consumeCard(payBean, new CallBack() {
			
			@Override
			public void onSuccess(String result) {
				progressDialog.cancel();
				MyAlertDialog alertDialog = new MyAlertDialog(VerificationAct.this).build();
				alertDialog.setTitle("支付成功");
				alertDialog.setPositiveButton("确认", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						VerificationAct.this.openActivity(PaySuccessAct.class);
						VerificationAct.this.finish();						
					}
				}, true);
				alertDialog.show();
				payButton.setEnabled(true);
				// type 1 refreshes the balance and closes the two recharge screens. Type 2 closes
				// the settlement screen. Type 3 notifies the arrears, main and balance receivers
				// and closes the payment screen.
				if(type==1){
					//发送广播
					sendBroadcast(new Intent(MyBalancesAct.balanceAction));
					AppManager.getInstance().finishActivityOfClass(RechargeSelectPayTypeAct.class);
					AppManager.getInstance().finishActivityOfClass(RechargeAct.class);
				}else if(type==2){
					//客户端停车结算
					AppManager.getInstance().finishActivityOfClass(SettlementAct.class);
				}else if(type==3){
					//停车欠费缴费
					sendBroadcast(new Intent(ArrearsAct.paySuccessAction));
					sendBroadcast(new Intent(MainActivity.PAY_SUCCESS_ACTION));
					sendBroadcast(new Intent("com.zalratia.parking.activity.mine.MyBalancesAct"));
					AppManager.getInstance().finishActivityOfClass(PaymentAct.class);
					
				}
				
			}
			
			@Override
			public void onError(String result) {
				progressDialog.cancel();
				payButton.setEnabled(true);
				MyToastUtils.showShortToast(VerificationAct.this, result);
			}
			
			@Override
			public void onEmpty(String result) {
				progressDialog.cancel();
				payButton.setEnabled(true);
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		// The timer is null if no code request ever succeeded.
		if (timer != null) {
			timer.cancel();
		}
		// Drops queued countdown messages so none reach the views after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// Post-decrement sends the current value and then lowers it, so the first message
			// carries 60.
			handler.sendEmptyMessage(countdown--);
		}

	}
}
