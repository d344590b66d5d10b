/*
 * Invoice application screen. It fetches the user's invoice figures from the server (amount
 * consumed, amount that can be invoiced, and the minimum), shows them, and enables the apply
 * button only while the typed amount lies between the minimum and the invoiceable amount. Tapping
 * the button opens DialogInvoice with the typed text. A broadcast of ACTION_GET_INVOICE, which
 * InvoiceCompanyAct sends after a successful submission, reloads the figures and resets the input.
 * The receiver is registered in onStart and unregistered in onDestroy.
 */
package com.zalratia.parking.activity.mine.invoice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.SignBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.widget.DialogInvoice;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发票申领
 */
public class GetInvoiceAct extends BaseActivity {
    /**
     * Shared with InvoiceCompanyAct, which sends this action once an invoice has been added.
     */
    public static final String ACTION_GET_INVOICE = "com.zalratia.getinvoice";

    @ViewInject(R.id.et_money)
    private EditText moneyInput;

    @ViewInject(R.id.invoice_btn)
    Button invoiceButton;
    @ViewInject(R.id.cost_money)
    TextView costMoney;
    @ViewInject(R.id.need_money)
    TextView needMoney;
    @ViewInject(R.id.tv_limt)
    TextView limitText;
    private MyReciver receiver;
    /**
     * Upper bound, parsed from invoice_money. It stays 0 until the response arrives, and both
     * bounds start at 0, so before loading only an input of 0 enables the button.
     */
    double invoiceMoneyValue;
    /**
     * Lower bound, parsed from invoice_limit_money.
     */
    double invoiceLimitValue;
    String invoiceLimitMoney;
    String invoiceMoney;

    @Override
    public void initView() {
        setContentView(R.layout.getinvoiceact);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("发票申领");
        setRightButton("开票历史", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(InvoiceHistoryAct.class);
            }
        });
        //设置申领发票按钮不可操作
        invoiceButton.setEnabled(false);
        // The button stays disabled until the watcher sees an amount within the bounds.
        invoiceButton.setBackgroundResource(R.drawable.gray_btn_unclick);
        //加载发票申请信息
        loadInvoiceInfo();
        //输入框监听
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strMoney = s.toString();
                if (!TextUtils.isEmpty(strMoney)) {
                    double money;
                    try {
                        money = Double.parseDouble(strMoney);
                    } catch (NumberFormatException e) {
                        // 非法数字（如单独的小数点）视为不可申领
                        money = Double.NaN;
                    }
                    // Example: invoice_money 200 and limit 100. An input of 150 enables the
                    // button, while 50 or 250 disables it. Both bounds are inclusive.
                    if (invoiceMoneyValue >= money && money >= invoiceLimitValue) {
                        invoiceButton.setEnabled(true);
                        invoiceButton.setBackgroundResource(R.drawable.blue_btn_select);
                    } else {
                        invoiceButton.setEnabled(false);
                        invoiceButton.setBackgroundResource(R.drawable.gray_btn_unclick);
                    }
                } else {
                    invoiceButton.setEnabled(false);
                    invoiceButton.setBackgroundResource(R.drawable.gray_btn_unclick);
                }
            }
        });

    }

    @OnClick({R.id.invoice_btn})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.invoice_btn://申领发票按钮
                // The raw input text is handed to the dialog, not the parsed number.
                String inputMoney = moneyInput.getText().toString();
                DialogInvoice invoice = new DialogInvoice(this);
                invoice.build(inputMoney).show();
                break;
        }
    }

    /**
     * 加载发票状态信息
     */
    private void loadInvoiceInfo() {
        SignBean signBean = new SignBean();
        signBean.setSign_id(SpUserUtil.getSignId(getApplicationContext()));
        // The request is asynchronous, so the bounds and labels update only when onSuccess runs.
        RequestManager.getUserEngine().requestInvoiceStat(signBean, new CallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // If "object" is missing, getJSONObject throws. The exception is logged and
                    // the fields keep their previous values.
                    JSONObject object = jsonObject.getJSONObject("object");
                    String consumption_money = object.optString("consumption_money");
                    invoiceLimitMoney = object.optString("invoice_limit_money");
                    invoiceMoney = object.optString("invoice_money");
                    // An empty field leaves the previous bound in place.
                    if (!TextUtils.isEmpty(invoiceMoney)) {
                        invoiceMoneyValue = Double.parseDouble(invoiceMoney);
                    }
                    if (!TextUtils.isEmpty(invoiceLimitMoney)) {
                        invoiceLimitValue = Double.parseDouble(invoiceLimitMoney);
                    }
                    costMoney.setText("" + consumption_money);
                    needMoney.setText("" + invoiceMoney);
                    // Shows the raw limit string, for example "注：满100元可开具发票".
                    limitText.setText("注：满" + invoiceLimitMoney + "元可开具发票");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                MyToastUtils.showShortToast(getApplicationContext(), msg);
            }

            @Override
            public void onEmpty(String msg) {

            }
        });
    }

    @Override
    protected void onStart() {
        // The receiver is created and registered once, until onDestroy unregisters and clears it.
        if (receiver == null) {
            receiver = new MyReciver();
            registerReceiver(receiver, new IntentFilter(ACTION_GET_INVOICE));
        }
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration done in onStart. Clearing the field lets onStart register a
        // fresh receiver if the activity starts again.
        unregisterReceiver(receiver);
        receiver = null;
        super.onDestroy();
    }

    //自定义广播接收器
    private class MyReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //更新发票信息
            loadInvoiceInfo();
            // Clearing the text also fires the watcher's empty branch, which disables the button.
            // The lines below repeat that state directly.
            moneyInput.setText("");
            invoiceButton.setEnabled(false);
            invoiceButton.setBackgroundResource(R.drawable.gray_btn_unclick);
        }
    }
}
