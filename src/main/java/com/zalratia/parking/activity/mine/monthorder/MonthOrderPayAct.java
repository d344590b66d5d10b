/*
 * Pays either a monthly parking order or a record chosen by notesId, depending on the "type"
 * extra: type 3 carries notesId and hides balance payment, while other types carry park id, time
 * range and month type, and type 2 also shows a pay id. The user picks one method, held in
 * payType, by tapping a method row or a bound card. The commit button dispatches to a balance
 * payment, a server-created Alipay, WeChat or UnionPay payment started through startPayment, or
 * the card verification screen. Success reaches onPaySuccess through an SDK callback,
 * onActivityResult plus a server check, or a broadcast.
 */
package com.zalratia.parking.activity.mine.monthorder;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.GlobalParams;
import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.mybalance.PaySuccessAct;
import com.zalratia.parking.activity.mine.pwd.SelectBankAct;
import com.zalratia.parking.activity.mine.pwd.VerificationAct;
import com.zalratia.parking.adapter.SelectCardAdp;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.view.ListViewForScrollView;
import com.zalratia.parking.entity.CardListResult;
import com.zalratia.parking.entity.MonthPayBean;
import com.zalratia.parking.entity.PageBean;
import com.zalratia.parking.entity.PayBackBean;
import com.zalratia.parking.entity.PayBean;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.PayUtil;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.utils.WXPayUtil;
import com.zalratia.parking.utils.YinLianPayUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @文件描述 包月订单支付界面/停车费结算支付界面
 */
public class MonthOrderPayAct extends BaseActivity {
	/**
	 * Value of the "type" extra, -1 when absent; 3 selects payment by notesId, 2 also shows the
	 * pay id, and the value is sent as the order type in monthly requests.
	 */
	private int orderType;
	private String parkingId;
	private String startTime;
	private String endTime;
	private int monthType;
	/**
	 * Amount string from the intent, shown as given and parsed with Float.parseFloat for the
	 * monthly requests, so a non-numeric value throws there.
	 */
	private String money;
	private String payId;

	@ViewInject(R.id.tv_paymentId)
	private TextView payIdText;
	@ViewInject(R.id.rl_payId)
	private RelativeLayout payIdLayout;
	@ViewInject(R.id.view_line)
	private View payIdLine;
	@ViewInject(R.id.pay_money)
	private TextView payMoneyText;
	@ViewInject(R.id.rb_wx)
	private CheckBox wxCheck;
	@ViewInject(R.id.rb_yue)
	private CheckBox yueCheck;
	@ViewInject(R.id.rb_yinlian)
	private CheckBox yinlianCheck;
	@ViewInject(R.id.rb_zhifubao)
	private CheckBox zhifubaoCheck;
	@ViewInject(R.id.pay_commit)
	private Button payCommitButton;
	@ViewInject(R.id.pay_lv)
	private ListViewForScrollView cardList; // 银行卡列表
	@ViewInject(R.id.sl_selectPayType)
	private ScrollView payTypeScroll;
	@ViewInject(R.id.rl_yue)
	private RelativeLayout yueLayout;
	@ViewInject(R.id.line_yue)
	private View yueLine;
	/**
	 * Boxed so that null means nothing is chosen yet; commit then only shows a toast.
	 */
	private Integer payType; // 1余额支付，2支付宝直连，3微信直连，4银联支付直连，5绑卡支付
	private SelectCardAdp cardAdapter;
	/**
	 * Set only by a click in the card list and handed to VerificationAct.
	 */
	private CardListResult selectedCard; // 银联绑定卡 
	/**
	 * Stored when the UnionPay plugin starts and read by payCheckOut after it returns.
	 */
	private String paymentId; // 银联支付时接收流水号
	/**
	 * Only filled when orderType is 3.
	 */
	private String notesId;

	@Override
	public void initView() {
		setContentView(R.layout.act_monthorderpay);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Registers this screen with AppManager, whose finishAllActivities is called after a
		// monthly payment succeeds.
		AppManager.getInstance().pushActivity(this);
		payTypeScroll.smoothScrollTo(0, 0);
		setTitleText("支付");
		// Every branch below depends on orderType, so it is read before any other extra.
		orderType = getIntent().getIntExtra("type", -1);
		if(orderType != 3) {
			parkingId = getIntent().getStringExtra("park_id");
			startTime = getIntent().getStringExtra("start");
			endTime = getIntent().getStringExtra("end");
			monthType = getIntent().getIntExtra("month_type", -1);
			if(orderType == 2) {
				payIdLayout.setVisibility(View.VISIBLE);
				payIdLine.setVisibility(View.VISIBLE);
				payId = getIntent().getStringExtra("pay_id");
				payIdText.setText(payId);
			}
		}else {
			yueLayout.setVisibility(View.GONE);
			yueLine.setVisibility(View.GONE);
			notesId = getIntent().getStringExtra("notesId");
		}
		money = getIntent().getStringExtra("money");
		payMoneyText.setText(money);
		cardList.setDivider(null);
		// Choosing a card sets payType 5 and unchecks all four method boxes, so only one method
		// appears chosen.
		cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						payType = 5;
						zhifubaoCheck.setChecked(false);
						yinlianCheck.setChecked(false);
						wxCheck.setChecked(false);
						yueCheck.setChecked(false);
						cardAdapter.setSelectedPosition(position);
						selectedCard = (CardListResult) cardAdapter.getItem(position);
					}
				});
		loadCards();
	}

	/**
	 * Each method row clears the card selection, sets payType and checks only its own box; for
	 * example tapping rl_wx sets payType 3 and unchecks the Alipay, UnionPay and balance boxes.
	 */
	@OnClick({ R.id.tv_addCard,
			R.id.pay_commit,
			R.id.rl_yue,
			R.id.rl_zhifubao,
			R.id.rl_wx,
			R.id.rl_yinlian})
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.pay_commit: // 提交支付请求
			if(payType != null) {
				// The button stays disabled while a request is in flight to block repeat submits;
				// each failure or empty reply enables it again.
				payCommitButton.setEnabled(false);
				if(payType == 1) {
					payByBalance();
				}else if(payType == 2 || payType == 3 || payType == 4) {
					if(orderType != 3) {
						submitMonthPay();
					}else {
						submitNotesPay();
					}
				}else if(payType == 5) { // 绑卡支付，去验证界面
					goToVerification();
				}
			}else {
				MyToastUtils.showShortToast(this, "请选择付费方式");
			}
			break;
		case R.id.rl_zhifubao:
			// 切换卡列表中卡的选中状态
			if(cardAdapter != null) {
				cardAdapter.clearSelection();
			}
			payType = 2;
			zhifubaoCheck.setChecked(true);
			yinlianCheck.setChecked(false);
			wxCheck.setChecked(false);
			yueCheck.setChecked(false);
			break;
		case R.id.rl_wx:
			// 切换卡列表中卡的选中状态
			if(cardAdapter != null) {
				cardAdapter.clearSelection();
			}
			payType = 3;
			zhifubaoCheck.setChecked(false);
			wxCheck.setChecked(true);
			yinlianCheck.setChecked(false);
			yueCheck.setChecked(false);
			break;
		case R.id.rl_yinlian:
			// 切换卡列表中卡的选中状态
			if(cardAdapter != null) {
				cardAdapter.clearSelection();
			}
			payType = 4;
			yinlianCheck.setChecked(true);
			zhifubaoCheck.setChecked(false);
			wxCheck.setChecked(false);
			yueCheck.setChecked(false);
			break;
		case R.id.tv_addCard: // 绑卡
			// The fast-double-click guard stops two bind-card screens from opening on one tap.
			if(!ParkingUtils.isFastDoubleClick()) {
				openActivity(SelectBankAct.class);
			}
			break;
		case R.id.rl_yue:
			// 切换卡列表中卡的选中状态
			if(cardAdapter != null) {
				cardAdapter.clearSelection();
			}
			payType = 1;
			zhifubaoCheck.setChecked(false);
			yinlianCheck.setChecked(false);
			wxCheck.setChecked(false);
			yueCheck.setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 去绑卡验证界面
	 */
	private void goToVerification() {
		// The button is enabled again at the end because this path only opens VerificationAct and
		// sends no request; "month" is "1" for monthly orders and "2" for type 3.
		AppManager.getInstance().pushActivity(this);
	    Bundle bundle = new Bundle();
	    bundle.putInt("type", 2);
	    if(orderType != 3) {
	    	bundle.putString("month", "1");
	    }else {
	    	bundle.putString("month", "2");
	    }
	    bundle.putParcelable("card", selectedCard);
	    bundle.putString("money", money);
	    openActivity(VerificationAct.class, bundle);
		payCommitButton.setEnabled(true);
	}

	/**
	 * 加载用户银联卡列表
	 */
	private void loadCards() {
		// Requests one page of up to 100 bound cards; it runs again on the bindcard broadcast so a
		// newly bound card appears, and after the first result it only updates the existing
		// adapter.
		PageBean bean = new PageBean();
		bean.setSign_id(SpUserUtil.getSignId(this));
		bean.setCurrentPage(1);
		bean.setPageSize(100);
		RequestManager.getUserEngine().requestBankCardList(bean, new CallBack() {
			
			@Override
			public void onSuccess(String result) {
				ResultBean<?> result_obj = GsonUtils.jsonToRb(result, CardListResult.class);
				if(cardAdapter == null) {
					cardAdapter = new SelectCardAdp(MonthOrderPayAct.this, (List<CardListResult>) result_obj.getList());
					cardList.setAdapter(cardAdapter);
				}else {
					cardAdapter.setCards((List<CardListResult>) result_obj.getList());
				}
			}
			
			@Override
			public void onError(String result) {
				MyToastUtils.showShortToast(MonthOrderPayAct.this, result);
			}
			
			// An empty reply leaves the card list as it is.
			@Override
			public void onEmpty(String result) {
				
			}
		});
	}

	/**
	 * 提交余额支付请求
	 */
	private void payByBalance() {
		// The balance row is hidden for type 3, so this path only runs for monthly orders;
		// pay_type is sent as null because no third-party method is involved.
		MonthPayBean bean = new MonthPayBean();
		bean.setSign_id(SpUserUtil.getSignId(this));
		bean.setPay_type(null);
		bean.setStart_time(startTime);
		bean.setEnd_time(endTime);
		bean.setMonth_type(monthType);
		bean.setType(orderType);
		bean.setParking_id(parkingId);
		bean.setMoney(Float.parseFloat(money));
		RequestManager.getUserEngine().payMonthOrderByBalance(bean, new CallBack() {
			
			@Override
			public void onSuccess(String result) {
				payCommitButton.setEnabled(true);
				// Tells the balance screen and the monthly order list to refresh before clearing
				// the AppManager stack and opening the success screen.
				sendBroadcast(new Intent("com.zalratia.parking.activity.mine.MyBalancesAct"));
				sendBroadcast(new Intent(MonthOrderAct.monthOrderAction));
				AppManager.getInstance().finishAllActivities();
                openActivity(PaySuccessAct.class);
				finish();
			}
			
			@Override
			public void onError(String result) {
				payCommitButton.setEnabled(true);
				MyToastUtils.showShortToast(MonthOrderPayAct.this, result);
			}
			
			@Override
			public void onEmpty(String result) {
				payCommitButton.setEnabled(true);
			}
		});
	}

	/**
	 * 提交支付请求
	 */
	private void submitMonthPay() {
		// Sends the same fields as the balance request plus the chosen payType; the reply holds
		// the parameters that startPayment hands to the SDK.
		MonthPayBean bean = new MonthPayBean();
		bean.setSign_id(SpUserUtil.getSignId(this));
		bean.setPay_type(payType);
		bean.setStart_time(startTime);
		bean.setEnd_time(endTime);
		bean.setMonth_type(monthType);
		bean.setType(orderType);
		bean.setParking_id(parkingId);
		bean.setMoney(Float.parseFloat(money));
		RequestManager.getUserEngine().payMonthOrder(bean, new CallBack() {
			
			@Override
			public void onSuccess(String result) {
				startPayment(result);
			}

			@Override
			public void onError(String result) {
				payCommitButton.setEnabled(true);
				MyToastUtils.showShortToast(MonthOrderPayAct.this, result);
			}
			
			@Override
			public void onEmpty(String result) {
				payCommitButton.setEnabled(true);
			}
		});
	}
	
	/**
	 * 提交支付请求(按记录ID)
	 */
	private void submitNotesPay() {
		// A payment by record needs only the sign id, the method and notesId.
		PayBean bean = new PayBean();
		bean.setSign_id(SpUserUtil.getSignId(this));
		bean.setPay_type(payType);
		bean.setNotes_id(notesId);
		RequestManager.getUserEngine().payMonthOrderNotes(bean, new CallBack() {
			
			@Override
			public void onSuccess(String result) {
				startPayment(result);
			}

			@Override
			public void onError(String result) {
				payCommitButton.setEnabled(true);
				MyToastUtils.showShortToast(MonthOrderPayAct.this, result);
			}
			
			@Override
			public void onEmpty(String result) {
				payCommitButton.setEnabled(true);
			}
		});
	}

	/**
	 * 开始支付宝、银联、微信支付
	 */
	private void startPayment(String result) {
		// The reply's "object" carries a type and, when type is not 0, payment_param for the SDK;
		// when type is 0 no SDK is started here.
		try {
			JSONObject json = new JSONObject(result).getJSONObject("object");
			if(json.getInt("type") != 0) {
				String payinfo = json.getString("payment_param");
				if (payType == 2) { // 支付宝支付
					// Alipay reports back through this listener: success runs onPaySuccess and
					// failure only enables the button again.
					PayUtil.getInstance().zfbPay(this, payinfo, true, new PayUtil.SuccessListener() {

						@Override
						public void success() {
							onPaySuccess();
						}
						@Override
						public void failed() {
							payCommitButton.setEnabled(true);
						}
						
					});
				} else if (payType == 3) { // 微信支付
					// No callback is passed for WeChat; the payment id and wxPayType are kept in
					// GlobalParams, and this screen learns the outcome only from the settlement or
					// payfailed broadcast it listens for.
					GlobalParams.wxPaymentId = json.getString("payment_id");
					GlobalParams.wxPayType = 2;
					WXPayUtil.getInstance().wxPay(this, payinfo);
				} else if (payType == 4) { // 银联支付
					// The id is saved because the UnionPay result comes back later through
					// onActivityResult, which then calls payCheckOut.
					paymentId = json.getString("payment_id");
					YinLianPayUtil.getInstance().doStartUnionPayPlugin(
							MonthOrderPayAct.this, payinfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			payCommitButton.setEnabled(true);
		}

	}

	/**
	 * 银联支付结果通知
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked; any returned Intent is read for "pay_result", where
		// "success" asks the server to confirm, "fail" shows a dialog and "cancel" leaves things
		// as they are apart from the enabled button.
		if (data != null) {
			payCommitButton.setEnabled(true);
			Bundle bundle = data.getExtras();
			String pay_result = bundle.getString("pay_result");
			if (pay_result.equalsIgnoreCase("success")) {
				payCheckOut();  // 支付后验证通知
			} else if (pay_result.equalsIgnoreCase("fail")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("支付结果通知");
				builder.setMessage("支付失败！");
				builder.setInverseBackgroundForced(true);
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			} else if (pay_result.equalsIgnoreCase("cancel")) {

			}
		}
	}

	/**
	 * 支付成功后向服务器进行核对
	 */
	private void payCheckOut(){
		// Confirms the UnionPay payment with the server using the saved paymentId; the screen only
		// counts it as paid and finishes after the server replies successfully.
		PayBackBean bean = new PayBackBean();
		bean.setPayment_id(paymentId);
		bean.setSign_id(SpUserUtil.getSignId(this));
		bean.setSource(1);
		bean.setType(2);
		RequestManager.getUserEngine().payByUnionpay(bean, new CallBack() {

			@Override
			public void onSuccess(String result) {
				onPaySuccess();
				finish();
			}

			@Override
			public void onError(String result) {
				MyToastUtils.showShortToast(MonthOrderPayAct.this, result);
			}

			@Override
			public void onEmpty(String result) {
			}
		});
	}

    /**
     * settlement ends the payment as a success and closes the screen, payfailed only enables the
     * button again, and bindcard reloads the card list.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("com.zalratia.parking.activity.settlement".equals(action)) {
            	onPaySuccess();
            	finish();
            }else if("com.zalratia.parking.activity.payfailed".equals(action)) {
            	payCommitButton.setEnabled(true);
            }else if("com.zalratia.parking.activity.bindcard".equals(action)) {
				loadCards();
            }
        }
    };
    
    /**
     * onStart runs each time the screen comes back into view, while the receiver lives until
     * onDestroy, so this flag prevents a second registration.
     */
    private boolean receiverRegistered;

    @Override
    protected void onStart() {
        super.onStart();
        if(receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalratia.parking.activity.settlement");
        filter.addAction("com.zalratia.parking.activity.payfailed");
        filter.addAction("com.zalratia.parking.activity.bindcard");
        registerReceiver(statusReceiver, filter);
        receiverRegistered = true;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(statusReceiver);
    }

    /**
     * 支付成功后进行的界面逻辑
     */
	
	private void onPaySuccess() {
		payCommitButton.setEnabled(true);
		// Monthly orders refresh the balance and order list, clear the AppManager stack and open
		// PaySuccessAct; type 3 refreshes MyCommentAct and opens PaySuccessAct with month "2"
		// without clearing the stack.
		if(orderType != 3) {
			sendBroadcast(new Intent("com.zalratia.parking.activity.mine.MyBalancesAct"));
			sendBroadcast(new Intent(MonthOrderAct.monthOrderAction));
			AppManager.getInstance().finishAllActivities();
			openActivity(PaySuccessAct.class);
		}else {
			sendBroadcast(new Intent("com.zalratia.parking.activity.mine.MyCommentAct"));
			Bundle bundle = new Bundle();
			bundle.putString("month", "2");
			openActivity(PaySuccessAct.class, bundle);
		}
	}
}
