/*
 * Shows the charge for one parking record and lets the user pay it from the account balance,
 * through Alipay, WeChat or UnionPay, or with a saved bank card. initData reads the record id from
 * the launching intent. It then starts loadCost, which chains into loadCoupons, and separately
 * starts loadCards. A chosen coupon arrives through EventBus in onEvent and sets payableMoney and
 * couponId. The confirm button dispatches on payType and payStatus to payWithBalance, payOnline or
 * verifyBankCardPay. On success the request callbacks, onActivityResult or payResultReceiver set
 * payStatus to 1 and open PaySuccessAct.
 */
package com.zalratia.parking.activity.park;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.GlobalParams;
import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.PreferentialAct;
import com.zalratia.parking.activity.mine.mybalance.PaySuccessAct;
import com.zalratia.parking.activity.mine.pwd.SelectBankAct;
import com.zalratia.parking.activity.mine.pwd.VerificationAct;
import com.zalratia.parking.adapter.SelectCardAdp;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.AppealBean;
import com.zalratia.parking.entity.CardListResult;
import com.zalratia.parking.entity.CostBean;
import com.zalratia.parking.entity.CouponResultBean;
import com.zalratia.parking.entity.MyCouponsBean;
import com.zalratia.parking.entity.PageBean;
import com.zalratia.parking.entity.PayBackBean;
import com.zalratia.parking.entity.PayBean;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.event.CouponEvent;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyLogUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.PayUtil;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.utils.WXPayUtil;
import com.zalratia.parking.utils.YinLianPayUtil;
import com.zalratia.parking.view.ListViewForScrollView;
import com.zalratia.parking.view.LoadingView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettlementAct extends BaseActivity {

    @ViewInject(R.id.settlement_rl)
    RelativeLayout settlementLayout;
    @ViewInject(R.id.carposition)
    TextView parkingName;
    @ViewInject(R.id.parking_address)
    TextView parkingAddress;
    @ViewInject(R.id.park_start)
    TextView startTime;
    @ViewInject(R.id.park_end)
    TextView endTime;
    @ViewInject(R.id.park_totaltime)
    TextView totalTime;
    @ViewInject(R.id.park_single)
    TextView singlePrice;
    @ViewInject(R.id.total_cost)
    TextView totalCost;
    @ViewInject(R.id.tvSetQuan)
    TextView couponText;
    @ViewInject(R.id.car_no)
    TextView carNo;
    @ViewInject(R.id.rb_wx)
    CheckBox wxCheck;
    @ViewInject(R.id.rb_yue)
    private CheckBox yueCheck;
    @ViewInject(R.id.rb_yinlian)
    CheckBox unionPayCheck;
    @ViewInject(R.id.rb_zhifubao)
    CheckBox alipayCheck;
    @ViewInject(R.id.loadingView)
    LoadingView loadingView;
    @ViewInject(R.id.settlement_scr)
    ScrollView scrollView;
    @ViewInject(R.id.btnSure)
    Button sureButton;
    @ViewInject(R.id.llPay)
    private LinearLayout payLayout;
    @ViewInject(R.id.pay_lv)
    ListViewForScrollView cardListView;
    SelectCardAdp cardAdapter;
    /**
     * Raw JSON text from the "scan" extra when sourceType is 1; only its notes_id field is read.
     */
    private String scanInfo;
    /**
     * Stays null until a coupon is chosen in onEvent. While it is null, the payment methods charge
     * the full amount.
     */
    private Double payableMoney;
    /**
     * Id of the parking record being settled; sent by loadCost and payOnline, and wrapped in a
     * one-element list by payWithBalance.
     */
    private String notesId;
    /**
     * Replaced by the list from loadCoupons and handed to PreferentialAct when the coupon row is
     * tapped.
     */
    List<CouponResultBean> coupons = new ArrayList<CouponResultBean>();
    /**
     * Set only by onEvent; while empty, no coupon is sent (payWithBalance sends an empty string).
     */
    private String couponId;
    /**
     * Boxed so that null can mean no method chosen yet. Values 1 to 4 follow the comment in
     * payOnline; 5 means a card picked from the bank card list.
     */
    Integer payType;
    /**
     * Taken from the cost response's flag: 0 unpaid, 1 already paid, as the confirm button reads
     * it; set to 1 after a successful payment.
     */
    int payStatus;
    /**
     * toll_cost from the cost response, kept as text; it stays null until loadCost succeeds.
     */
    String amount;
    /**
     * payment_id of a UnionPay order, kept between payOnline and onActivityResult.
     */
    String paymentId;
    /**
     * Card row last tapped; passed to VerificationAct for payType 5.
     */
    CardListResult selectedCard;
    /**
     * Value of the "pay_type" extra. 1 means a scanned QR JSON, 2 means a notes_ids extra. Any
     * other value leaves notesId null. Value 2 also makes each success path broadcast
     * ArrearsAct.paySuccessAction.
     */
    int sourceType;

    @Override
    public void initView() {
        setContentView(R.layout.act_settlement);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        scrollView.smoothScrollTo(0, 0);
        setTitleText("交易详情");
        Intent intent = getIntent();
        if (intent != null) {
            sourceType = intent.getIntExtra("pay_type", 0);
            if (sourceType == 1) {
                scanInfo = intent.getStringExtra("scan");
                try {
                    // If the scan text is not JSON or has no notes_id, a toast is shown and the
                    // activity finishes, returning before EventBus registration and before any
                    // request starts.
                    JSONObject scanObj = new JSONObject(scanInfo);
                    notesId = scanObj.getString("notes_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyToastUtils.showShortToast(this, "二维码无效");
                    finish();
                    return;
                }
            } else if (sourceType == 2) {
                // For sourceType 2 the record id arrives directly as a string extra.
                notesId = intent.getStringExtra("notes_ids");
            }

        }
        // 注册eventBus
        EventBus.getDefault().register(this);
        // loadCoupons must wait for this response because it parses amount, so it is started from
        // loadCost's success callback rather than here.
        loadCost();
        // After an error or empty result, loadingView shows its retry state, and retrying repeats
        // only the cost request.
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadCost();
            }
        });
        // Picking a card sets payType 5 and unchecks all four method boxes. The method rows in
        // onClick in turn clear the card selection, so only one payment source ever looks chosen.
        cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                payType = 5;
                alipayCheck.setChecked(false);
                unionPayCheck.setChecked(false);
                wxCheck.setChecked(false);
                yueCheck.setChecked(false);
                // cardAdapter exists here because rows can only be tapped after loadCards has
                // attached the adapter.
                cardAdapter.setSelectedPosition(i);
                selectedCard = (CardListResult) cardAdapter.getItem(i);
            }
        });
        // Runs alongside the cost request; a failure only shows a toast and does not block payment
        // by the other methods.
        loadCards();

    }

    /**
     * 选择优惠券事件处理
     *
     * @param coupon
     */
    public void onEvent(CouponEvent coupon) {
        // Reached through the EventBus registration in initData. It needs amount from loadCost,
        // since Double.valueOf fails on a null amount.
        CouponResultBean couponBean = coupon.couponResult;
        couponId = couponBean.getCoupon_id();
        // payableMoney is derived through ParkingUtils.sub from the loaded amount and the coupon's
        // amount, and the coupon row then shows that amount with a minus sign.
        payableMoney = ParkingUtils.sub(Double.valueOf(amount), couponBean.getAmount());
        MyLogUtils.info("金额：" + payableMoney);
        couponText.setText("-" + couponBean.getAmount());
        // A positive result keeps the payment section and the enabled confirm button. Zero or less
        // hides both, disables the button and shows a total of 0.
        if (payableMoney > 0) {
            totalCost.setText("收费合计：" + payableMoney + "元");
            sureButton.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.VISIBLE);
            sureButton.setEnabled(true);
        } else {
            totalCost.setText("收费合计：0元");
            payLayout.setVisibility(View.GONE);
            sureButton.setVisibility(View.GONE);
            sureButton.setEnabled(false);
        }

    }

    /**
     * 加载消费数据
     */
    final void loadCost() {
        // Sends the record id and the stored sign id to payByQrcode; the response carries both the
        // paid flag and the display details.
        AppealBean bean = new AppealBean();
        bean.setNotes_id(notesId);
        bean.setSign_id(SpUserUtil.getSignId(this));
        RequestManager.getParkingEngine().payByQrcode(bean, new CallBack() {
            @Override
            public void onSuccess(String t) {
                scrollView.setVisibility(View.VISIBLE);
                loadingView.loadComplete();
                // payStatus comes from the Gson-mapped CostBean, while the text fields below are
                // read with org.json from object.detail of the same response.
                ResultBean bean = GsonUtils.jsonToRb(t, CostBean.class);
                payStatus = ((CostBean) bean.getObject()).getFlag();
                try {
                    JSONObject obj = new JSONObject(t);
                    JSONObject o = obj.getJSONObject("object");
                    JSONObject detail = o.getJSONObject("detail");
                    parkingName.setText(detail.getString("parking_name"));
                    parkingAddress.setText(detail.getString("parking_address"));
                    startTime.setText(detail.getString("start_time"));
                    endTime.setText(detail.getString("end_time"));
                    totalTime.setText(detail.getString("timeStr"));
                    carNo.setText(detail.getString("car_no"));
                    singlePrice.setText(detail.getString("priceStr"));
                    // amount is kept as text; loadCoupons and the payment methods convert it to a
                    // number.
                    amount = "" + detail.getString("toll_cost");
                    totalCost.setText("收费合计：" + detail.getString("toll_cost") + "元");
                    // Reached only if every detail key above exists; a missing key throws
                    // JSONException, which skips amount, the total and the coupon request.
                    loadCoupons();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String message) {
                // Hides the details so that only loadingView's error or empty state, with its
                // retry hook, is visible.
                scrollView.setVisibility(View.GONE);
                loadingView.loadError();
            }

            @Override
            public void onEmpty(String t) {
                scrollView.setVisibility(View.GONE);
                loadingView.noContent();
            }

        });

    }

    /**
     * 加载优惠券
     */
    final void loadCoupons() {
        // Parsed as float because the coupon request filters coupons by fee.
        float money = Float.parseFloat(amount);
        MyCouponsBean bean = new MyCouponsBean();
        bean.setSign_id(SpUserUtil.getSignId(this));
        bean.setFee(money);
        RequestManager.getUserEngine().requestAvailableCouponList(bean, new CallBack() {
            @Override
            public void onSuccess(String t) {
                ResultBean bean = GsonUtils.jsonToRb(t, CouponResultBean.class);
                // The coupon row is enabled only after a successful list. A disabled view does not
                // perform clicks, so the coupon screen cannot open without available coupons.
                settlementLayout.setEnabled(true);
                coupons = bean.getList();
                // getRs is shown as the number of usable coupons.
                couponText.setText(bean.getRs() + "张可用券");
            }

            @Override
            public void onError(String message) {
                settlementLayout.setEnabled(false);
                couponText.setText("没有可用抵用券");
            }

            @Override
            public void onEmpty(String t) {
                settlementLayout.setEnabled(false);
                couponText.setText("没有可用抵用券");
            }
        });
    }

    /**
     * Each method row clears any card selection, sets payType and checks only its own box,
     * matching the card-row listener in initData.
     */
    @OnClick({R.id.btnSure, R.id.rl_yue, R.id.rl_yinlian, R.id.rl_zhifubao, R.id.rl_wx, R.id.tv_addCard,
            R.id.settlement_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_yue:
                if (cardAdapter != null)
                    cardAdapter.clearSelection();
                payType = 1;
                alipayCheck.setChecked(false);
                unionPayCheck.setChecked(false);
                wxCheck.setChecked(false);
                yueCheck.setChecked(true);
                break;
            case R.id.rl_yinlian:
                if (cardAdapter != null)
                    cardAdapter.clearSelection();
                payType = 4;
                unionPayCheck.setChecked(true);
                alipayCheck.setChecked(false);
                wxCheck.setChecked(false);
                yueCheck.setChecked(false);

                break;
            case R.id.rl_zhifubao:
                if (cardAdapter != null)
                    cardAdapter.clearSelection();
                payType = 2;
                alipayCheck.setChecked(true);
                unionPayCheck.setChecked(false);
                wxCheck.setChecked(false);
                yueCheck.setChecked(false);
                break;
            case R.id.rl_wx:
                if (cardAdapter != null)
                    cardAdapter.clearSelection();
                payType = 3;
                alipayCheck.setChecked(false);
                wxCheck.setChecked(true);
                unionPayCheck.setChecked(false);
                yueCheck.setChecked(false);
                break;
            case R.id.btnSure:
                // A null payType means the user has not picked a method yet, so only a toast is
                // shown.
                if (payType != null) {
                    if (payStatus == 0) { //未支付
                        // Disabled before the request so repeated taps cannot start a second
                        // payment; the payment callbacks and payResultReceiver enable it again.
                        sureButton.setEnabled(false);
                        if (payType == 1) {
                            payWithBalance();
                        } else if (payType == 2 || payType == 3 || payType == 4) {
                            payOnline();
                        } else if (payType == 5) {
                            verifyBankCardPay();
                        }
                    } else if (payStatus == 1) {
                        MyToastUtils.showShortToast(this, "已付过费用");
                    }

                } else {
                    MyToastUtils.showShortToast(this, "请选择充值方式");
                }
                break;
            case R.id.settlement_rl:
                // The coupon screen receives pay_type 1 and the list loaded by loadCoupons.
                Bundle bundle = new Bundle();
                bundle.putInt("pay_type", 1);
                bundle.putParcelableArrayList("money", (ArrayList) coupons);
                openActivity(PreferentialAct.class, bundle);
                break;
            case R.id.tv_addCard:
                // isFastDoubleClick guards against opening SelectBankAct twice from quick taps.
                if (!ParkingUtils.isFastDoubleClick()) {
                    openActivity(SelectBankAct.class);
                }
                break;
        }

    }

    /**
     * 银行卡支付，验证密码
     */
    private void verifyBankCardPay() {
        AppManager.getInstance().pushActivity(this);
        Bundle bundle = new Bundle();
        // The money extra uses the coupon-reduced amount when it is positive and the full amount
        // when no coupon was chosen. A zero or negative payableMoney leaves the extra out.
        bundle.putParcelable("card", selectedCard);
        if (payableMoney != null) {
            if (payableMoney > 0)
                bundle.putString("money", String.valueOf(payableMoney));
        } else {
            bundle.putString("money", amount);
        }
        bundle.putInt("type", 2);
        openActivity(VerificationAct.class, bundle);

    }

    /**
     * 加载银行卡
     */
    final void loadCards() {
        // Requests only page 1 with a page size of 100, so at most that many cards are listed.
        PageBean bean = new PageBean();
        bean.setSign_id(SpUserUtil.getSignId(this));
        bean.setCurrentPage(1);
        bean.setPageSize(100);
        RequestManager.getUserEngine().requestBankCardList(bean, new CallBack() {
            @Override
            public void onSuccess(String t) {
                ResultBean bean = GsonUtils.jsonToRb(t, CardListResult.class);
                // The first response creates and attaches the adapter. Later calls, such as after
                // the bindcard broadcast, only replace its cards.
                if (cardAdapter == null) {
                    cardAdapter = new SelectCardAdp(SettlementAct.this, (List<CardListResult>) bean.getList());
                    cardListView.setAdapter(cardAdapter);
                } else
                    cardAdapter.setCards((List<CardListResult>) bean.getList());
            }

            @Override
            public void onError(String message) {
                MyToastUtils.showShortToast(SettlementAct.this, message);
            }

            // An empty result leaves the current card list unchanged.
            @Override
            public void onEmpty(String t) {

            }
        });
    }

    /**
     * 余额支付
     */
    private void payWithBalance() {
        // The balance request takes a list of record ids; here it always holds just this one
        // record.
        List<String> fines = new ArrayList<String>();
        fines.add(notesId);
        PayBean bean = new PayBean();
        bean.setSign_id(SpUserUtil.getSignId(this));
        // pay_type is sent as null for balance payment, unlike payOnline, which sends payType.
        bean.setPay_type(null);
        bean.setNotes(fines);
        // Same amount rule as verifyBankCardPay. For example, with amount "12.5" and no coupon,
        // money is 12.5f.
        if (payableMoney != null) {
            if (payableMoney > 0)
                bean.setMoney(Float.parseFloat("" + payableMoney));
        } else {
            bean.setMoney(Float.parseFloat(amount));
        }
        // Sends an empty string instead of leaving the coupon field unset when no coupon was
        // chosen.
        if (!TextUtils.isEmpty(couponId)) {
            bean.setCoupon_id(couponId);
        } else
            bean.setCoupon_id("");
        RequestManager.getUserEngine().payRemainingBalance(bean, new CallBack() {
            @Override
            public void onSuccess(String t) {
                sureButton.setEnabled(true);
                // Broadcasts the balance screen's action, then opens the success screen and
                // finishes.
                sendBroadcast(new Intent("com.zalratia.parking.activity.mine.MyBalancesAct"));
                payStatus = 1;
                openActivity(PaySuccessAct.class);
                if (sourceType == 2) {
                    sendBroadcast(new Intent(ArrearsAct.paySuccessAction));
                }
                finish();
            }

            @Override
            public void onError(String message) {
                sureButton.setEnabled(true);
                MyToastUtils.showShortToast(SettlementAct.this, message);
            }

            @Override
            public void onEmpty(String t) {
                sureButton.setEnabled(true);
            }
        });
    }

    /**
     * 在线支付
     */
    private void payOnline() {
        // Unlike payWithBalance, no money is sent here; only the record id, the method and the
        // optional coupon id.
        PayBean bean = new PayBean();
        bean.setSign_id(SpUserUtil.getSignId(this));
        bean.setPay_type(payType); // 支付类型，1 余额支付 2 支付宝支付 3 微信支付 4 银联支付
        bean.setNotes_id(notesId);
        if (!TextUtils.isEmpty(couponId)) {
            bean.setCoupon_id(couponId);
        }
        RequestManager.getUserEngine().payOrders(bean, new CallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject obj = new JSONObject(t);
                    JSONObject object = obj.getJSONObject("object");
                    // Only a nonzero type leads to reading payment_param and starting a payment
                    // SDK.
                    int type = object.getInt("type");
                    if (type != 0) {
                        String paymentParam = object.getString("payment_param");
                        if (payType == 2) {
                            // The Alipay result comes back through SuccessListener. Its success
                            // path opens PaySuccessAct but does not finish this activity.
                            PayUtil.getInstance().zfbPay(SettlementAct.this, paymentParam, true, new PayUtil.SuccessListener() {
                                @Override
                                public void success() {
                                    sureButton.setEnabled(true);
                                    payStatus = 1;
                                    openActivity(PaySuccessAct.class);
                                    if (sourceType == 2) {
                                        sendBroadcast(new Intent(ArrearsAct.paySuccessAction));
                                    }
                                }

                                @Override
                                public void failed() {
                                    sureButton.setEnabled(true);
                                }
                            });

                        } else if (payType == 3) {
                            // WeChat payment id and type are stored in GlobalParams; this activity
                            // does not read them again.
                            GlobalParams.wxPaymentId = object.getString("payment_id");
                            GlobalParams.wxPayType = 2;
                            WXPayUtil.getInstance().wxPay(SettlementAct.this, paymentParam);
                        } else if (payType == 4) {
                            // Kept so that onActivityResult can confirm the UnionPay payment with
                            // the server.
                            paymentId = object.getString("payment_id");
                            YinLianPayUtil.getInstance().doStartUnionPayPlugin(SettlementAct.this,paymentParam);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response re-enables the button so the user can try again.
                    sureButton.setEnabled(true);
                }
            }

            @Override
            public void onError(String message) {
                sureButton.setEnabled(true);
                MyToastUtils.showShortToast(SettlementAct.this, message);
            }

            @Override
            public void onEmpty(String t) {
                sureButton.setEnabled(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the UnionPay plugin result. Any returned data enables the button again, whatever
        // the outcome.
        if (data != null) {
            sureButton.setEnabled(true);
            String result = data.getExtras().getString("pay_result");
            // On success the server is told through payByUnionpay, using the paymentId saved in
            // payOnline. The activity finishes only when that call succeeds.
            if (result.equalsIgnoreCase("success")) {
                PayBackBean payBean = new PayBackBean();
                payBean.setPayment_id(paymentId);
                payBean.setSign_id(SpUserUtil.getSignId(this));
                payBean.setSource(1);
                payBean.setType(2);
                RequestManager.getUserEngine().payByUnionpay(payBean, new CallBack() {
                    @Override
                    public void onSuccess(String t) {
                        payStatus = 1;
                        openActivity(PaySuccessAct.class);
                        if (sourceType == 2) {
                            sendBroadcast(new Intent(ArrearsAct.paySuccessAction));
                        }
                        finish();
                    }

                    @Override
                    public void onError(String message) {
                        MyToastUtils.showShortToast(SettlementAct.this, message);
                    }

                    @Override
                    public void onEmpty(String t) {

                    }
                });

            } else if (result.equalsIgnoreCase("fail")) {
                // A failure only shows a dialog that the user dismisses; a cancel result does
                // nothing beyond enabling the button.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("支付结果通知");
                builder.setMessage("支付失败！");
                builder.setInverseBackgroundForced(true);
                builder.setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            } else if (result.equalsIgnoreCase("cancel")) {
            }
        }
    }

    /**
     * Guards registration, because onStart runs each time the activity becomes visible, while
     * unregistering happens only in onDestroy.
     */
    private boolean receiverRegistered;

    /**
     * Handles three broadcast actions: settlement success finishes like the other success paths,
     * payfailed only enables the button again, and bindcard reloads the card list after a card is
     * added.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zalratia.parking.activity.settlement".equals(action)) {
                sureButton.setEnabled(true);
                payStatus = 1;
                openActivity(PaySuccessAct.class);
                if (sourceType == 2) {
                    sendBroadcast(new Intent(ArrearsAct.paySuccessAction));
                }
                finish();
            } else if ("com.zalratia.parking.activity.payfailed".equals(action)) {
                sureButton.setEnabled(true);
            } else if ("com.zalratia.parking.activity.bindcard".equals(action)) {//添加银行卡成功后
                loadCards();
            }
        }
    };


    @Override
    protected void onStart() {
        super.onStart();
        // 注册广播接收
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalratia.parking.activity.settlement");
        intentFilter.addAction("com.zalratia.parking.activity.payfailed");
        intentFilter.addAction("com.zalratia.parking.activity.bindcard");
        // Without this check, each return to the foreground would register the same receiver
        // again.
        if (!receiverRegistered) {
            registerReceiver(payResultReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if onStart registered it, so a finish before onStart does not
        // unregister a receiver that was never registered.
        if (receiverRegistered) {
            unregisterReceiver(payResultReceiver);
            receiverRegistered = false;
        }
        // Pairs with the registration in initData so that later coupon events no longer reach this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

}
