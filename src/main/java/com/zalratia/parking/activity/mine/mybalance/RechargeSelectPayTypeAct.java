/*
 * Lets the user pay a recharge amount, passed in as the "money" extra, either through one of three
 * checkbox options or through a saved bank card listed from the server. payType records the
 * choice: 2, 3 and 4 for the checkbox rows, 5 for a card and -1 for none, and choosing one option
 * clears the others. Commit sends types 2 to 4 to the recharge request and passes the returned
 * payment parameters to the matching payment helper, while type 5 opens a verification screen with
 * the card and amount. Results arrive through the Alipay listener, through onActivityResult for
 * the UnionPay plugin, and through payReceiver broadcasts, which also reload the cards after a
 * card is bound. Each success path broadcasts a balance refresh, closes RechargeAct and opens
 * PaySuccessAct.
 */
package com.zalratia.parking.activity.mine.mybalance;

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
import com.zalratia.parking.activity.mine.pwd.SelectBankAct;
import com.zalratia.parking.activity.mine.pwd.VerificationAct;
import com.zalratia.parking.adapter.SelectCardAdp;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.CardListResult;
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
import com.zalratia.parking.view.ListViewForScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 选择支付方式
 */

public class RechargeSelectPayTypeAct extends BaseActivity{

    @ViewInject(R.id.rb_yinlian)
    CheckBox unionPayBox;

    @ViewInject(R.id.rb_zhifubao)
    CheckBox alipayBox;

    @ViewInject(R.id.rb_wx)
    CheckBox wechatBox;

    @ViewInject(R.id.rl_yue)
    private RelativeLayout balanceLayout;

    @ViewInject(R.id.line_yue)
    private View balanceLine;

    @ViewInject(R.id.pay_money)
    private TextView payMoney;
    
    @ViewInject(R.id.pay_commit)
    Button payCommit;
    
    @ViewInject(R.id.pay_lv)
    ListViewForScrollView payList;
    
    @ViewInject(R.id.sl_selectPayType)
    private ScrollView scrollView;

    private String money;
    /**
     * -1 means no method has been chosen yet, and commit then only shows a toast.
     */
    Integer payType = -1;
    
    /**
     * Set from the UnionPay recharge response and later read in onActivityResult to report the
     * payment result to the server.
     */
    String paymentId;
    SelectCardAdp cardAdapter;
    /**
     * The card tapped in the list; it is used only when payType is 5.
     */
    CardListResult selectedCard;

    @Override
    public void initView() {
        setContentView(R.layout.act_selectpaytype);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    	scrollView.smoothScrollTo(0, 0);
        // The balance row and its divider are hidden on this screen.
        balanceLayout.setVisibility(View.GONE);
        balanceLine.setVisibility(View.GONE);
        setTitleText("选择支付方式");
        Intent intent = getIntent();
        if (null != intent) {
            // The amount is kept as a string for display and for the verification bundle, and
            // submitPay parses it as a float.
            money = intent.getStringExtra("money");
            payMoney.setText("￥" + money);
        }
        
        payList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping a card sets payType 5 and unchecks all three boxes, so only one method
				// is active at a time.
				payType = 5;
				alipayBox.setChecked(false);
				unionPayBox.setChecked(false);
				wechatBox.setChecked(false);
				cardAdapter.setSelectedPosition(position);
				selectedCard = (CardListResult) cardAdapter.getItem(position);
			}
		});
        
        loadCards();
    }

    @OnClick({R.id.rl_yinlian, R.id.rl_zhifubao, R.id.rl_wx, R.id.pay_commit, R.id.tv_addCard})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.rl_yinlian:
            	// The card adapter exists only after loadCards has succeeded, so a checkbox row
            	// can be tapped before any card selection exists.
            	if (cardAdapter != null) {
					cardAdapter.clearSelection();
				}
                payType = 4;
                unionPayBox.setChecked(true);
                alipayBox.setChecked(false);
                wechatBox.setChecked(false);
                break;
            case R.id.rl_zhifubao:
            	if (cardAdapter != null) {
					cardAdapter.clearSelection();
				}
                payType = 2;
                alipayBox.setChecked(true);
                unionPayBox.setChecked(false);
                wechatBox.setChecked(false);
                break;
            case R.id.rl_wx:
            	if (cardAdapter != null) {
					cardAdapter.clearSelection();
				}
                payType = 3;
                alipayBox.setChecked(false);
                wechatBox.setChecked(true);
                unionPayBox.setChecked(false);
                break;
            case R.id.pay_commit:
            	// Types 2 to 4 go through the server recharge request, and a card (type 5) goes
            	// through the verification screen instead.
            	if (payType == 2 || payType == 3 || payType == 4) {
            		submitPay();
				} else if (payType == 5) {
					goVerification();
				} else {
					MyToastUtils.showShortToast(this, "请选择充值方式");
				}
                break;
            case R.id.tv_addCard:
            	// Guards against a double tap opening the bank selection screen twice.
            	if (!ParkingUtils.isFastDoubleClick()) {
            		openActivity(SelectBankAct.class);
            	}
                break;
        }
    }

    private void goVerification() {
    	AppManager.getInstance().pushActivity(this);
    	Bundle bundle = new Bundle();
    	bundle.putParcelable("card", selectedCard);
    	bundle.putString("money", money);
    	bundle.putInt("type", 1); //   1: 充值
    	openActivity(VerificationAct.class, bundle);
    	
    }
    
    
    final void loadCards() {
    	PageBean bean = new PageBean();
    	bean.setSign_id(SpUserUtil.getSignId(this));
    	bean.setCurrentPage(1);
    	// Fetches one page of up to 100 cards, so cards beyond the first 100 are not listed.
    	bean.setPageSize(100);
    	RequestManager.getUserEngine().requestBankCardList(bean, new CallBack() {
			
			@Override
			public void onSuccess(String result) {
				ResultBean<?> bean = GsonUtils.jsonToRb(result, CardListResult.class);
				// The first load creates the adapter; later loads, such as after the bindcard
				// broadcast, replace its cards.
				if (cardAdapter == null) {
					cardAdapter = new SelectCardAdp(RechargeSelectPayTypeAct.this, (List<CardListResult>) bean.getList());
					payList.setAdapter(cardAdapter);
				}else {
					cardAdapter.setCards((List<CardListResult>) bean.getList());
				}
			}
			
			@Override
			public void onError(String msg) {
				MyToastUtils.showShortToast(RechargeSelectPayTypeAct.this, msg);
			}
			
			@Override
			public void onEmpty(String msg) {
				
			}
		});
    }
    
    private void submitPay() {
        // The button stays disabled while the request runs. Error, empty, a JSON parse failure and
        // the later payment outcomes re-enable it.
        payCommit.setEnabled(false);
        PayBean bean = new PayBean();
        bean.setSign_id(SpUserUtil.getSignId(this));
        bean.setPay_type(payType);
        // For example, a money extra of "50" is sent as 50.0f.
        bean.setMoney(Float.parseFloat(money));
        RequestManager.getUserEngine().recharge(bean, new CallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result).getJSONObject("object");
                    // Only a nonzero "type" in the response's "object" leads on to a payment
                    // helper; with 0 nothing further is done here.
                    if (0 != json.getInt("type")) {
                        String payParam = json.getString("payment_param");
                        if (payType == 2) { //支付宝支付
                        	PayUtil.getInstance().zfbPay(RechargeSelectPayTypeAct.this, payParam, true, new PayUtil.SuccessListener() {
								
								@Override
								public void success() {
									payCommit.setEnabled(true);
									Intent intent = new Intent(MyBalancesAct.balanceAction);
                                    sendBroadcast(intent);
                                    AppManager.getInstance().finishActivityOfClass(RechargeAct.class);
                                    openActivity(PaySuccessAct.class);
								}
								
								@Override
								public void failed() {
									payCommit.setEnabled(true);
								}
							});
                        } else if (payType == 3) { //微信支付
                            // The WeChat payment id and a type of 1 go into GlobalParams, which is
                            // state shared outside this activity, instead of the paymentId field.
                            GlobalParams.wxPaymentId = json.getString("payment_id");
                            GlobalParams.wxPayType = 1;
                            WXPayUtil.getInstance().wxPay(RechargeSelectPayTypeAct.this, payParam);
                        } else if (payType == 4) { //银联支付
                            // Saved so that onActivityResult can send it with the plugin's result.
                            paymentId = json.getString("payment_id");
                            YinLianPayUtil.getInstance().doStartUnionPayPlugin(RechargeSelectPayTypeAct.this, payParam);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    payCommit.setEnabled(true);
                }
            }

            @Override
            public void onError(String msg) {
                payCommit.setEnabled(true);
                MyToastUtils.showShortToast(RechargeSelectPayTypeAct.this, msg);
            }

            @Override
            public void onEmpty(String msg) {
                payCommit.setEnabled(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that carries data is treated as the UnionPay plugin's answer, whatever the
        // requestCode, and re-enables the commit button.
        if (data != null) {
            payCommit.setEnabled(true);
            Bundle bundle = data.getExtras();
            // The plugin's "pay_result" is compared without regard to case against success, fail
            // and cancel.
            String payResult = bundle.getString("pay_result");
            if(payResult.equalsIgnoreCase("success")) {
                PayBackBean bean = new PayBackBean();
                bean.setPayment_id(paymentId);
                bean.setSign_id(SpUserUtil.getSignId(this));
                // Source 1 and type 1 tell the server this UnionPay payment was a recharge.
                bean.setSource(1);
                bean.setType(1); //充值
                RequestManager.getUserEngine().payByUnionpay(bean, new CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Intent intent = new Intent(MyBalancesAct.balanceAction);
                        sendBroadcast(intent);
                        AppManager.getInstance().finishActivityOfClass(RechargeAct.class);
                        openActivity(PaySuccessAct.class);
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        MyToastUtils.showShortToast(RechargeSelectPayTypeAct.this, msg);
                    }

                    @Override
                    public void onEmpty(String msg) {
                    }
                });
            } else if (payResult.equalsIgnoreCase("fail")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("支付失败");
                builder.setMessage("支付失败！");
                builder.setInverseBackgroundForced(true);
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else if (payResult.equalsIgnoreCase("cancel")) {
            }
        }
    }

    /**
     * Handles payment outcomes and card binding that are reported by broadcast rather than by a
     * callback. A success or failure re-enables the commit button, and a success also finishes
     * this screen.
     */
    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("com.zalratia.parking.activity.rechargeselect".equals(action)) {
                payCommit.setEnabled(true);
                Intent intent1 = new Intent(MyBalancesAct.balanceAction);
                sendBroadcast(intent1);
                AppManager.getInstance().finishActivityOfClass(RechargeAct.class);
                openActivity(PaySuccessAct.class);
                finish();
            } else if ("com.zalratia.parking.activity.payfailed".equals(action)) {
                payCommit.setEnabled(true);
            } else if ("com.zalratia.parking.activity.bindcard".equals(action)) {
            	loadCards();
            }
        }
    };
    /**
     * Prevents onStart, which runs again each time the activity returns to the foreground, from
     * registering the receiver a second time.
     */
    private boolean receiverRegistered;

    @Override
    protected void onStart() {
        super.onStart();
        if (receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalratia.parking.activity.rechargeselect");
        filter.addAction("com.zalratia.parking.activity.payfailed");
        filter.addAction("com.zalratia.parking.activity.bindcard");
        registerReceiver(payReceiver, filter);
        receiverRegistered = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver once, matching the single registration that the flag allows.
        unregisterReceiver(payReceiver);
    }
}
