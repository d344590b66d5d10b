/*
 * Company invoice form. It collects the company name, contact person, phone, address and invoice
 * content type, then submits an invoice of type 1 for the amount given in the "money" extra. The
 * address and content type are picked in AddressAct and InvoiceContentAct, which report back
 * through EventBus events to the onEvent overloads. The activity registers with EventBus in
 * initData and unregisters in onDestroy. The content types are loaded from the server at start,
 * and the first one is preselected. On success it broadcasts ACTION_GET_INVOICE so GetInvoiceAct
 * refreshes, shows a hint dialog, and finishes when the user confirms.
 */
package com.zalratia.parking.activity.mine.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.AddressAct;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.InvoiceHistoryBean;
import com.zalratia.parking.entity.SignBean;
import com.zalratia.parking.entity.TimeBean;
import com.zalratia.parking.event.AddressEvent;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.widget.DialogInvoiceHint;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司发票
 */
public class InvoiceCompanyAct extends BaseActivity {

    @ViewInject(R.id.company_name)
    private EditText companyName;
    @ViewInject(R.id.et_linkman)
    private EditText linkman;
    @ViewInject(R.id.company_number)
    private EditText companyNumber;
    @ViewInject(R.id.company_address)
    private TextView companyAddress;
    @ViewInject(R.id.tv_invoice_title)
    TextView invoiceTitle;
    /**
     * Rebuilt on every click, so each launched screen gets only the values of its own case.
     */
    private Bundle extras;

    /**
     * These four are filled by checkInput and read by submitInvoice, so validation must run before
     * submission.
     */
    private String companyNameValue;
    private String linkmanValue;
    private String phoneValue;
    private String addressValue;

    private String invoiceContent;
    /**
     * Taken from the "money" extra and sent unchanged. It is null when the extra is absent.
     */
    private String money;
    /**
     * Created before loadInvoiceTitles so the callback has a list to append to. When the picker
     * opens it holds whatever titles have loaded so far, and is empty if the response has not
     * arrived yet.
     */
    ArrayList<String> contentList;

    @Override
    public void initView() {
        setContentView(R.layout.act_invoicecompany);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        setTitleText("公司发票");
        setRightButton("完成", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Submission happens only when every field passes validation.
                if (checkInput()) {
                    submitInvoice();
                }
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            money = intent.getStringExtra("money");
        }
        //获取发票类型
        contentList = new ArrayList<>();
        loadInvoiceTitles();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.company_address, R.id.tv_invoice_title})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.company_address:
                extras = new Bundle();
                // Both pickers are opened with flag 2.
                extras.putInt("flag", 2);
                openActivity(AddressAct.class, extras);
                break;

            case R.id.tv_invoice_title://发票类型
                extras = new Bundle();
                extras.putInt("flag", 2);
                extras.putStringArrayList("content", contentList);
                openActivity(InvoiceContentAct.class, extras);
                break;
        }
    }

    /**
     * 地址选择
     *
     * @param address
     */
    public void onEvent(AddressEvent address) {
        // EventBus picks the handler by parameter type, so each picker's event reaches only its
        // matching overload.
        companyAddress.setText(address.address);
    }

    /**
     * 发票抬头
     *
     * @param content
     */
    public void onEvent(InvoiceContentAct.Content content) {
        // Receives the row chosen in InvoiceContentAct and overwrites the preselected title.
        invoiceTitle.setText(content.getContent());
    }

    final boolean checkInput() {
        companyNameValue = companyName.getText().toString().trim();
        linkmanValue = linkman.getText().toString().trim();
        phoneValue = companyNumber.getText().toString().trim();
        addressValue = companyAddress.getText().toString().trim();
        invoiceContent = invoiceTitle.getText().toString();
        // The checks run in order, and the first failure shows its toast and returns false. The
        // address and type fields are TextViews filled by pickers, so they get no focus.
        if (TextUtils.isEmpty(companyNameValue)) {
            MyToastUtils.showShortToast(getApplicationContext(), "请填写您的公司名称");
            companyName.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(linkmanValue)) {
            MyToastUtils.showShortToast(getApplicationContext(), "请填写您的姓名");
            linkman.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(phoneValue)) {
            MyToastUtils.showShortToast(getApplicationContext(), "请填写您的联系方式");
            companyNumber.requestFocus();
            return false;
        } else if (phoneValue.length() < 11) {
            MyToastUtils.showShortToast(getApplicationContext(), "请填写正确的手机号码");
            companyNumber.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(addressValue)) {
            MyToastUtils.showShortToast(getApplicationContext(), "请选择您的详细地址");
            return false;
        } else if (TextUtils.isEmpty(invoiceContent)) {
            MyToastUtils.showShortToast(getApplicationContext(), "请选择所开发票类型");
            return false;
        }
        return true;
    }

    /**
     * 提交发票信息
     */
    final void submitInvoice() {
        InvoiceHistoryBean bean = new InvoiceHistoryBean();
        bean.setSign_id(SpUserUtil.getSignId(this));
        bean.setAddress(addressValue);
        // The content is read again from the view. It is the same text checkInput stored in
        // invoiceContent.
        bean.setInvoice_content(invoiceTitle.getText().toString());
        // This screen always submits invoice_type 1. The company name goes into the invoice title.
        bean.setInvoice_type(1);
        bean.setInvoice_title(companyNameValue);
        bean.setLinkman(linkmanValue);
        bean.setPhone(phoneValue);
        bean.setMoney(money);
        RequestManager.getUserEngine().addInvoice(bean, new CallBack() {
            @Override
            public void onSuccess(String response) {
                //发送广播
                sendBroadcast(new Intent(GetInvoiceAct.ACTION_GET_INVOICE));
                DialogInvoiceHint invoiceHint = new DialogInvoiceHint(InvoiceCompanyAct.this).build();
                invoiceHint.show();
                invoiceHint.setClickListener(new DialogInvoiceHint.DialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // The activity closes only when the dialog is confirmed.
                        InvoiceCompanyAct.this.finish();
                    }
                });
            }

            @Override
            public void onError(String msg) {
                MyToastUtils.showShortToast(InvoiceCompanyAct.this, msg);
            }

            @Override
            public void onEmpty(String msg) {

            }
        });
    }

    /**
     * 加载发票抬头类型
     */
    private void loadInvoiceTitles() {
        SignBean bean = new SignBean();
        bean.setSign_id(SpUserUtil.getSignId(this));
        RequestManager.getUserEngine().requestInvoiceContent(bean, new CallBack() {
            @Override
            public void onSuccess(String response) {
                //获取数据
                TimeBean timeBean = GsonUtils.json2Bean(response, TimeBean.class);
                List<String> timeList = timeBean.getList();
                contentList.addAll(timeList);
                // When the server returns no types, the title field stays as laid out until the
                // picker is used.
                if (contentList.size() > 0)
                    invoiceTitle.setText(contentList.get(0));
            }

            @Override
            public void onError(String msg) {
                MyToastUtils.showShortToast(InvoiceCompanyAct.this, msg);
            }

            @Override
            public void onEmpty(String msg) {

            }
        });
    }
}
