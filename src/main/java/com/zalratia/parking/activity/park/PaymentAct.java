/*
 * Lets the user settle an outstanding parking payment from their balance, Alipay, WeChat, UnionPay
 * or a saved bank card. initData reads the amount and payment notes from the launching intent and
 * loads the card list. Row clicks and card clicks set payType, and btnSure sends it to a balance
 * request, to a server request followed by a payment SDK, or to a card verification screen.
 * Results return through request callbacks, onActivityResult for the UnionPay plugin, and a
 * broadcast receiver registered in onStart. Each success path sends the same three broadcasts,
 * opens PaySuccessAct and finishes, while sureButton stays disabled until an outcome is reported.
 */
package com.zalratia.parking.activity.park;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.GlobalParams;
import com.zalratia.parking.R;
import com.zalratia.parking.activity.MainActivity;
import com.zalratia.parking.activity.mine.mybalance.PaySuccessAct;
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

import java.util.ArrayList;
import java.util.List;

public class PaymentAct extends BaseActivity {
    @ViewInject(R.id.paytotal_tv)
    private TextView payTotalText;
    @ViewInject(R.id.rb_wx)
    CheckBox wxCheckBox;
    @ViewInject(R.id.rb_yue)
    private CheckBox balanceCheckBox;
    @ViewInject(R.id.rb_yinlian)
    CheckBox unionPayCheckBox;
    @ViewInject(R.id.rb_zhifubao)
    CheckBox alipayCheckBox;
    @ViewInject(R.id.btnSure)
    Button sureButton;
    @ViewInject(R.id.pay_lv)
    ListViewForScrollView payListView;
    /**
     * Amount as the raw string from the intent; payByBalance parses it with Float.parseFloat, so a
     * missing or non-numeric value throws there.
     */
    private String money;
    /**
     * Payment method code: 1 balance, 2 Alipay, 3 WeChat, 4 UnionPay, 5 saved card. It stays null
     * until a row or card is picked, and btnSure checks for that.
     */
    Integer payType;
    /**
     * Payment id returned by the server for a UnionPay payment, kept so onActivityResult can ask
     * the server to confirm it.
     */
    String paymentId;
    SelectCardAdp cardAdapter;
    /**
     * Card picked in the list, handed to VerificationAct when payType is 5.
     */
    CardListResult selectedCard;
    /**
     * Notes sent with a balance payment; initData replaces this list with the intent's list, which
     * is null when that extra is absent.
     */
    private List<String> payNotes = new ArrayList<>();
    @ViewInject(R.id.sl_payment)
    private ScrollView scrollView;
    /**
     * onStart runs every time the activity returns to the foreground, so this flag limits
     * registration to once per instance.
     */
    private boolean receiverRegistered;

    @Override
    public void initView() {
        setContentView(R.layout.act_payment);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        scrollView.smoothScrollTo(0, 0);
        setTitleText("补缴");
        Intent intent = getIntent();
        if (intent != null) {
            this.money = intent.getStringExtra("money");
            this.payTotalText.setText("缴费：" + money + "元");
            payNotes = intent.getStringArrayListExtra("paynotes");
        }
        // Picking a card sets payType 5 and unchecks all four method boxes; the method rows clear
        // the card selection in turn, so a card and a method are never both selected.
        payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                payType = 5;
                alipayCheckBox.setChecked(false);
                unionPayCheckBox.setChecked(false);
                wxCheckBox.setChecked(false);
                balanceCheckBox.setChecked(false);
                cardAdapter.setSelectedPosition(position);
                selectedCard = (CardListResult) cardAdapter.getItem(position);
            }
        });
        loadCards();
    }

    @OnClick({R.id.tv_addCard, R.id.rl_yue, R.id.rl_yinlian, R.id.rl_zhifubao, R.id
            .rl_wx, R.id.btnSure, R.id.rl_back})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.rl_yue:
                // The adapter only exists after the first card list has loaded, so a tap before
                // that skips the clear.
                if (cardAdapter != null) {
                    cardAdapter.clearSelection();
                }
                payType = 1;
                alipayCheckBox.setChecked(false);
                unionPayCheckBox.setChecked(false);
                wxCheckBox.setChecked(false);
                balanceCheckBox.setChecked(true);
                break;
            case R.id.rl_yinlian:
                if (cardAdapter != null) {
                    cardAdapter.clearSelection();
                }
                payType = 4;
                unionPayCheckBox.setChecked(true);
                alipayCheckBox.setChecked(false);
                wxCheckBox.setChecked(false);
                balanceCheckBox.setChecked(false);
                break;
            case R.id.rl_zhifubao:
                if (cardAdapter != null) {
                    cardAdapter.clearSelection();
                }
                payType = 2;
                alipayCheckBox.setChecked(true);
                unionPayCheckBox.setChecked(false);
                wxCheckBox.setChecked(false);
                balanceCheckBox.setChecked(false);
                break;
            case R.id.rl_wx:
                if (cardAdapter != null) {
                    cardAdapter.clearSelection();
                }
                payType = 3;
                alipayCheckBox.setChecked(false);
                wxCheckBox.setChecked(true);
                unionPayCheckBox.setChecked(false);
                balanceCheckBox.setChecked(false);
                break;
            case R.id.btnSure:
                // A null payType means nothing has been chosen yet, and the toast asks the user to
                // pick a method.
                if (payType != null) {
                    // Disabled before dispatch so a second tap cannot start another payment; the
                    // callbacks, plugin result or receiver re-enable it.
                    sureButton.setEnabled(false);
                    if (payType == 1) {
                        payByBalance();
                    } else if (payType == 2 || payType == 3 || payType == 4) {
                        payByThirdParty();
                    } else if (payType == 5) {
                        startCardVerification();
                    }
                } else {
                    MyToastUtils.showShortToast(this, "请选择充值方式");
                }
                break;
            case R.id.tv_addCard:
                // Debounces taps so a quick double tap does not open the bank selection twice.
                if (!ParkingUtils.isFastDoubleClick()) {
                    openActivity(SelectBankAct.class);
                }
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    private void startCardVerification() {
        // Registers this activity with AppManager, then passes the chosen card and the amount to
        // VerificationAct with type 3.
        AppManager.getInstance().pushActivity(this);
        Bundle bundle = new Bundle();
        bundle.putParcelable("card", selectedCard);
        bundle.putString("money", this.money);
        bundle.putInt("type", 3);
        openActivity(VerificationAct.class, bundle);
    }

    /**
     * 加载银行卡列表
     */
    final void loadCards() {
        // Asks for page 1 with a page size of 100, so at most 100 cards are listed. The first
        // success creates the adapter; later calls, such as after a bindcard broadcast, replace
        // its cards.
        PageBean pb = new PageBean();
        pb.setSign_id(SpUserUtil.getSignId(this));
        pb.setCurrentPage(1);
        pb.setPageSize(100);
        RequestManager.getUserEngine().requestBankCardList(pb, new CallBack() {

            @Override
            public void onSuccess(String s) {
                // The result is parsed into a ResultBean of CardListResult items, and its list is
                // cast without a type check.
                ResultBean<?> bean = GsonUtils.jsonToRb(s, CardListResult.class);
                if (cardAdapter == null) {
                    cardAdapter = new SelectCardAdp(PaymentAct.this, (List<CardListResult>) bean.getList());
                    payListView.setAdapter(cardAdapter);
                } else {
                    cardAdapter.setCards((List<CardListResult>) bean.getList());
                }
            }

            @Override
            public void onError(String s) {
                MyToastUtils.showShortToast(PaymentAct.this, s);
            }

            // An empty response leaves any list already shown unchanged.
            @Override
            public void onEmpty(String s) {
            }
        });
    }

    /**
     * 余额支付
     */
    private void payByBalance() {
        // Balance payment sends a null pay_type, an empty coupon id, the notes and the amount as a
        // float; for example, money "12.50" is sent as 12.5.
        PayBean pb = new PayBean();
        pb.setSign_id(SpUserUtil.getSignId(this));
        pb.setPay_type(null);
        pb.setNotes(this.payNotes);
        pb.setCoupon_id("");
        pb.setMoney(Float.parseFloat(money));
        RequestManager.getUserEngine().payRemainingBalance(pb, new CallBack() {
            @Override
            public void onSuccess(String s) {
                // On success, ArrearsAct, MainActivity and the balance screen are notified by
                // broadcast before the success screen opens and this activity closes.
                sureButton.setEnabled(true);
                sendBroadcast(new Intent(ArrearsAct.paySuccessAction));
                sendBroadcast(new Intent(MainActivity.PAY_SUCCESS_ACTION));
                sendBroadcast(new Intent("com.zalratia.parking.activity.mine.MyBalancesAct"));
                openActivity(PaySuccessAct.class);
                finish();
            }

            @Override
            public void onError(String s) {
                sureButton.setEnabled(true);
                MyToastUtils.showShortToast(PaymentAct.this, s);
            }

            @Override
            public void onEmpty(String s) {
                sureButton.setEnabled(true);
            }
        });
    }

    /**
     * 第三方支付
     */
    private void payByThirdParty() {
        // Only the sign id and payType are sent; the response's "object" carries a type, the SDK
        // parameter string and, for WeChat and UnionPay, a payment id.
        PayBean pb = new PayBean();
        pb.setSign_id(SpUserUtil.getSignId(this));
        pb.setPay_type(payType);
        RequestManager.getUserEngine().payArrears(pb, new CallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject c_obj = jsonObject.getJSONObject("object");
                    // A type of 0 ends the flow without starting any payment SDK, so the button is
                    // re-enabled here.
                    if (c_obj.getInt("type") == 0) {
                        sureButton.setEnabled(true);
                        return;
                    }
                    String info = c_obj.getString("payment_param");
                    if (payType == 2) {
                        //支付宝
                        AppManager.getInstance().setExitAfterArrears(false);
                        // The Alipay result comes back through this listener, so success is
                        // handled in place instead of through the receiver.
                        PayUtil.getInstance().zfbPay(PaymentAct.this, info, true, new PayUtil
                                .SuccessListener() {
                            @Override
                            public void success() {
                                sureButton.setEnabled(true);
                                sendBroadcast(new Intent(MainActivity.PAY_SUCCESS_ACTION));
                                sendBroadcast(new Intent(ArrearsAct.paySuccessAction));
                                sendBroadcast(new Intent("com.zalratia.parking.activity.mine" +
                                        ".MyBalancesAct"));
                                openActivity(PaySuccessAct.class);
                                finish();
                            }

                            @Override
                            public void failed() {
                                sureButton.setEnabled(true);
                            }
                        });
                    } else if (payType == 3) {
                        //微信支付
                        GlobalParams.wxPaymentId = c_obj.getString("payment_id");
                        GlobalParams.wxPayType = 3;
                        WXPayUtil.getInstance().wxPay(PaymentAct.this, info);
                    } else if (payType == 4) {
                        //银联支付
                        paymentId = c_obj.getString("payment_id");
                        YinLianPayUtil.getInstance().doStartUnionPayPlugin(PaymentAct.this, info);
                    }

                } catch (JSONException e) {
                    // Malformed JSON or a missing key lands here, and the button is re-enabled so
                    // the user can try again.
                    e.printStackTrace();
                    sureButton.setEnabled(true);
                }
            }

            @Override
            public void onError(String s) {
                sureButton.setEnabled(true);
                MyToastUtils.showShortToast(PaymentAct.this, s);
            }

            @Override
            public void onEmpty(String s) {
                sureButton.setEnabled(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any result carrying data is read as a plugin result. Its
        // pay_result string is matched case-insensitively against success, fail and cancel.
        if (data != null) {
            sureButton.setEnabled(true);
            Bundle bundle = data.getExtras();
            String payResult = bundle.getString("pay_result");
            if (payResult.equalsIgnoreCase("success")) {
                // 结果result_data为成功时，去商户后台查询一下再展示成功
                AppManager.getInstance().setExitAfterArrears(false);
                // The plugin's success is confirmed with the server through payByUnionpay, using
                // the stored paymentId, source 1 and type 3, before the success screen is shown.
                PayBackBean pb = new PayBackBean();
                pb.setPayment_id(paymentId);
                pb.setSign_id(SpUserUtil.getSignId(this));
                pb.setSource(1);
                pb.setType(3);
                RequestManager.getUserEngine().payByUnionpay(pb, new CallBack() {
                    @Override
                    public void onSuccess(String s) {
                        sendBroadcast(new Intent(ArrearsAct.paySuccessAction));
                        sendBroadcast(new Intent(MainActivity.PAY_SUCCESS_ACTION));
                        sendBroadcast(new Intent("com.zalratia.parking.activity.mine" + ".MyBalancesAct"));
                        openActivity(PaySuccessAct.class);
                        finish();
                    }

                    @Override
                    public void onError(String s) {
                        MyToastUtils.showShortToast(PaymentAct.this, s);
                    }

                    @Override
                    public void onEmpty(String s) {
                    }
                });
            } else if (payResult.equalsIgnoreCase("fail")) {
                // A failure only shows a dialog; the user stays here and may choose again.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("支付结果通知");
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
                // 用户取消，不做处理
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalratia.parking.activity.payment");
        intentFilter.addAction("com.zalratia.parking.activity.payfailed");
        intentFilter.addAction("com.zalratia.parking.activity.bindcard");
        // On API 33 and above, RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent by this
        // app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(this.payResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.payResultReceiver, intentFilter);
        }
    }

    /**
     * "payment" runs the same success steps as the other paths, "payfailed" only re-enables the
     * button, and "bindcard" reloads the card list after a card is added.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zalratia.parking.activity.payment".equals(action)) {
                sureButton.setEnabled(true);
                sendBroadcast(new Intent(ArrearsAct.paySuccessAction));
                sendBroadcast(new Intent(MainActivity.PAY_SUCCESS_ACTION));
                sendBroadcast(new Intent("com.zalratia.parking.activity.mine.MyBalancesAct"));
                openActivity(PaySuccessAct.class);
                finish();
            } else if ("com.zalratia.parking.activity.payfailed".equals(action)) {
                sureButton.setEnabled(true);
            } else if ("com.zalratia.parking.activity.bindcard".equals(action)) {
                loadCards();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is released only here, not in onStop, so it keeps listening while a payment
        // app is in front of this activity.
        unregisterReceiver(this.payResultReceiver);
    }
}
