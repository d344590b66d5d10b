/*
 * Takes an amount and a type from the launching Intent, lets the user pick one of four payment
 * methods, and submits a VoicePayBean either as a balance payment or as a third-party payment.
 * OnClick records the choice in payType and keeps only the matching check box ticked; the commit
 * branch disables the button and calls requestBalancePay or requestThirdPartyPay. A completed
 * purchase posts VoiceEvent(true), broadcasts a balance-refresh intent and usually finishes the
 * screen. Third-party outcomes return through onActivityResult for payType 4 or through
 * payResultReceiver, which onStart registers once and onDestroy unregisters.
 */
package com.zalratia.parking.activity.mine;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.zalratia.parking.GlobalParams;
import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.mybalance.MyBalancesAct;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.PayBackBean;
import com.zalratia.parking.entity.VoicePayBean;
import com.zalratia.parking.event.VoiceEvent;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.PayUtil;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.utils.WXPayUtil;
import com.zalratia.parking.utils.YinLianPayUtil;
import com.tandong.sa.eventbus.EventBus;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买语音
 */
public class BuyVoiceAct extends BaseActivity {

    /**
     * The four check boxes act as one single-choice group only because OnClick sets all four on
     * every row click; payType 4 goes with this one.
     */
    @ViewInject(R.id.rb_yinlian)
    private CheckBox unionPayCheck;

    @ViewInject(R.id.rb_zhifubao)
    private CheckBox aliPayCheck;

    @ViewInject(R.id.rb_wx)
    private CheckBox wxPayCheck;

    @ViewInject(R.id.rb_yue)
    private CheckBox balancePayCheck;

    @ViewInject(R.id.pay_commit)
    Button payCommitButton;

    /**
     * Raw string extra, converted with Float.parseFloat only when a request is built, so it must
     * hold a numeric string such as "9.90" by then.
     */
    private String money;

    //支付类型 1->余额,2->支付宝,3->微信,4->银联
    Integer payType = -1;

    /**
     * Passed to the server unchanged in both request paths; it is -1 when the Intent lacks the
     * extra.
     */
    private int type;

    @Override
    public void initView() {
        setContentView(R.layout.act_buyvoice);
    }

    @Override
    public void initData(Bundle arg0) {
        setTitleText("选择支付方式");
        Intent intent = getIntent();
        if (intent != null) {
            money = intent.getStringExtra("money");
            type = intent.getIntExtra("type", -1);
        }
    }

    /**
     * Clicks on the rows only change the selection, while pay_commit acts on it. payType starts at
     * -1, so committing before any row is tapped reaches the toast branch.
     */
    @OnClick({R.id.rl_yue, R.id.rl_zhifubao, R.id.rl_wx, R.id.rl_yinlian,
            R.id.pay_commit})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.rl_yue:
                payType = 1;
                aliPayCheck.setChecked(false);
                unionPayCheck.setChecked(false);
                wxPayCheck.setChecked(false);
                balancePayCheck.setChecked(true);
                break;
            case R.id.rl_zhifubao:
                payType = 2;
                aliPayCheck.setChecked(true);
                unionPayCheck.setChecked(false);
                wxPayCheck.setChecked(false);
                balancePayCheck.setChecked(false);
                break;
            case R.id.rl_wx:
                payType = 3;
                aliPayCheck.setChecked(false);
                wxPayCheck.setChecked(true);
                unionPayCheck.setChecked(false);
                balancePayCheck.setChecked(false);
                break;
            case R.id.rl_yinlian:
                payType = 4;
                unionPayCheck.setChecked(true);
                aliPayCheck.setChecked(false);
                wxPayCheck.setChecked(false);
                balancePayCheck.setChecked(false);
                break;
            case R.id.pay_commit:
                // The button is disabled before each request so a second tap cannot submit twice
                // while the first is pending; the callbacks turn it back on.
                if (payType == 1) {
                    // 余额支付
                    payCommitButton.setEnabled(false);
                    requestBalancePay();
                } else if (payType == 2 || payType == 3 || payType == 4) {
                    // 第三方支付
                    payCommitButton.setEnabled(false);
                    requestThirdPartyPay();
                } else {
                    MyToastUtils.showShortToast(this, "请选择支付方式");
                }
                break;
        }
    }

    /**
     * Sends pay_type as null because a balance payment has no external method. On success it
     * notifies subscribers, refreshes balance screens and closes; on error or empty reply it only
     * re-enables the button.
     */
    private void requestBalancePay() {
        VoicePayBean cplPay = new VoicePayBean();
        cplPay.setSign_id(SpUserUtil.getSignId(this));
        cplPay.setPay_type(null);
        cplPay.setType(type);
        // For example, the extra "9.90" becomes 9.9f here.
        cplPay.setMoney(Float.parseFloat(money));
        RequestManager.getUserEngine().voiceBalancePayment(cplPay, new CallBack() {
            @Override
            public void onSuccess(String t) {
                EventBus.getDefault().post(new VoiceEvent(true));
                //余额界面刷新
                sendBroadcast(new Intent(
                        "com.zalratia.parking.activity.mine.MyBalancesAct"));
                sendBroadcast(new Intent(MyBalancesAct.balanceAction));
                payCommitButton.setEnabled(true);
                BuyVoiceAct.this.finish();
            }

            @Override
            public void onError(String msg) {
                payCommitButton.setEnabled(true);
                MyToastUtils.showShortToast(BuyVoiceAct.this, msg);
            }

            @Override
            public void onEmpty(String errorCode) {
                payCommitButton.setEnabled(true);
            }

        });
    }

    /**
     * Same bean as the balance path but with pay_type set to the chosen code. The reply's "object"
     * entry is read: a type of 0 starts nothing, while any other type passes payment_param to the
     * helper for payType 2, 3 or 4.
     */
    private void requestThirdPartyPay() {
        VoicePayBean cplPay = new VoicePayBean();
        cplPay.setSign_id(SpUserUtil.getSignId(this));
        cplPay.setPay_type(payType);
        cplPay.setType(type);
        cplPay.setMoney(Float.parseFloat(money));
        RequestManager.getUserEngine().voicePayment(cplPay, new CallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t)
                            .getJSONObject("object");
                    int type = jsonObject.getInt("type");
                    if (type != 0) {
                        String param = jsonObject.getString("payment_param");
                        // For payType 2 the result arrives through the SuccessListener; success
                        // notifies and refreshes but leaves the activity open, and failure shows a
                        // toast.
                        if (payType == 2) {
                            PayUtil.getInstance().zfbPay(BuyVoiceAct.this,
                                    param, true, new PayUtil.SuccessListener() {

                                        @Override
                                        public void success() {
                                            EventBus.getDefault().post(new VoiceEvent(true));
                                            //余额界面刷新
                                            sendBroadcast(new Intent(
                                                    "com.zalratia.parking.activity.mine.MyBalancesAct"));
                                            payCommitButton.setEnabled(true);
                                        }

                                        @Override
                                        public void failed() {
                                            MyToastUtils.showShortToast(BuyVoiceAct.this,"购买失败");
                                            payCommitButton.setEnabled(true);
                                        }

                                    });
                        } else if (payType == 3) {
                            //保存的paymentId
                            GlobalParams.wxPaymentId = jsonObject.getString("payment_id");
                            //微信调用后的操作类型
                            GlobalParams.wxPayType = 1;
                            WXPayUtil.getInstance().wxPay(BuyVoiceAct.this,
                                    param);
                        } else if (payType == 4) {
                            // For payType 4 the id is kept in the field so onActivityResult can
                            // send it back in PayBackBean once the plugin returns.
                            paymentId = jsonObject.getString("payment_id");
                            YinLianPayUtil.getInstance().doStartUnionPayPlugin(BuyVoiceAct.this, param);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    payCommitButton.setEnabled(true);
                    MyToastUtils.showShortToast(BuyVoiceAct.this, "购买失败");
                }
            }

            @Override
            public void onError(String msg) {
                payCommitButton.setEnabled(true);
                MyToastUtils.showShortToast(BuyVoiceAct.this, msg);
            }

            @Override
            public void onEmpty(String errorCode) {
                payCommitButton.setEnabled(true);
            }

        });
    }

    /**
     * Null until a payType 4 reply sets it. It is read only in onActivityResult.
     */
    String paymentId;

    /**
     * Handles the result Intent only when data is non-null. The pay_result extra is compared
     * case-insensitively. On "success" the payment id is confirmed to the server, and only that
     * confirmation's success finishes the screen. "fail" shows a dialog, and "cancel" just leaves
     * the re-enabled button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (data != null) {
            payCommitButton.setEnabled(true);
            String payResult = data.getExtras().getString("pay_result");
            if (payResult.equalsIgnoreCase("success")) {
                PayBackBean payBackBean = new PayBackBean();
                payBackBean.setPayment_id(paymentId);
                payBackBean.setSign_id(SpUserUtil.getSignId(this));
                // Source and type are both fixed at 1 for this confirmation, whatever the type
                // extra held.
                payBackBean.setSource(1);
                payBackBean.setType(1);
                RequestManager.getUserEngine().payByUnionpay(payBackBean, new CallBack() {
                    @Override
                    public void onSuccess(String t) {
                        EventBus.getDefault().post(new VoiceEvent(true));
                        sendBroadcast(new Intent(
                                "com.zalratia.parking.activity.mine.MyBalancesAct"));
                        payCommitButton.setEnabled(true);
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        MyToastUtils.showShortToast(BuyVoiceAct.this, msg);
                    }

                    @Override
                    public void onEmpty(String errorCode) {

                    }
                });

            } else if (payResult.equalsIgnoreCase("fail")) {
                // A blocking notice whose only button dismisses it; the user stays on this screen
                // to choose again.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("支付失败");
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
            } else if (payResult.equalsIgnoreCase("cancel")) {

            }

        }

    }

    /**
     * Receives payment outcomes sent as broadcasts. The rechargeselect action gets the same
     * handling as a successful purchase (notify, refresh, finish), and payfailed only re-enables
     * the button.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zalratia.parking.activity.rechargeselect"
                    .equals(action)) {
                EventBus.getDefault().post(new VoiceEvent(true));
                sendBroadcast(new Intent("com.zalratia.parking.activity.mine.MyBalancesAct"));
                payCommitButton.setEnabled(true);
                BuyVoiceAct.this.finish();
            } else if ("com.zalratia.parking.activity.payfailed"
                    .equals(action)) {
                payCommitButton.setEnabled(true);
            }
        }
    };

    /**
     * onStart runs each time the activity returns to the foreground, so this flag limits
     * registration to once per instance. It is never cleared, which matches the single unregister
     * in onDestroy.
     */
    private boolean receiverRegistered;

    @Override
    protected void onStart() {
        super.onStart();
        if (receiverRegistered) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalratia.parking.activity.rechargeselect");
        intentFilter.addAction("com.zalratia.parking.activity.payfailed");
        this.registerReceiver(payResultReceiver, intentFilter);
        receiverRegistered = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(payResultReceiver);
    }

}
