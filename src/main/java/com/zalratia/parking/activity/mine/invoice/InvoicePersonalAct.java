/*
 * Collects name, phone, address and invoice title for a personal invoice and submits it together
 * with the amount passed in as money. initData registers on the default EventBus, installs the 完成
 * button with InvoiceSubmitListener and loads common titles through InvoiceContentCallback. Taps
 * on the title or address open picker screens, whose choices come back as EventBus events that set
 * the text views. On submit, validateInput must pass first because submitInvoice reads the fields
 * it stores; InvoiceAddCallback handles the reply.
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
import com.zalratia.parking.event.AddressEvent;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.eventbus.EventBus;

import java.util.ArrayList;

public class InvoicePersonalAct extends BaseActivity {
	@ViewInject(R.id.et_name)
	private EditText nameInput;
	@ViewInject(R.id.et_number)
	private EditText numberInput;
	@ViewInject(R.id.tv_address)
	private TextView addressView;

	@ViewInject(R.id.tv_invoice_title)
	TextView invoiceTitleView;

	/**
	 * Filled by InvoiceContentCallback and sent to InvoiceContentAct under "content" when the
	 * title view is tapped.
	 */
	ArrayList<String> contents;
	private String linkman;
	private String phone;
	private String address;
	private String invoiceContent;
	private String money;
	private Bundle extras;

	@Override
	public void initView() {
		setContentView(R.layout.act_invoicepersonal);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Paired with the unregister in onDestroy; without it the onEvent methods below never
		// receive the picker results.
		EventBus.getDefault().register(this);
		setTitleText("个人发票");
		setRightButton("完成", new InvoiceSubmitListener(this));
		final Intent intent = getIntent();
		if (intent != null) {
			money = intent.getStringExtra("money"); // 发票金额
		}
		// Must exist before loadSignInfo starts the request, because the callback appends to it.
		contents = new ArrayList<>();
		loadSignInfo();
	}

	@OnClick({ R.id.tv_invoice_title, R.id.tv_address })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_invoice_title:
			extras = new Bundle();
			extras.putInt("flag", 1);
			extras.putStringArrayList("content", contents);
			openActivity(InvoiceContentAct.class, extras);
			break;
		case R.id.tv_address:
			extras = new Bundle();
			extras.putInt("flag", 1);
			openActivity(AddressAct.class, extras);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Called for AddressEvent posts while registered; the chosen address becomes the value
	 * validateInput reads.
	 */
	public void onEvent(AddressEvent event) {
		addressView.setText(event.address);
	}

	public void onEvent(InvoiceContentAct.Content event) {
		invoiceTitleView.setText(event.getContent());
	}

	/**
	 * Stores the trimmed name, phone and address in fields, then checks them in order and stops at
	 * the first failure with a toast; true only when every check passes.
	 */
	final boolean validateInput() {
		linkman = this.nameInput.getText().toString().trim();
		phone = this.numberInput.getText().toString().trim();
		address = this.addressView.getText().toString().trim();

		// Not trimmed, so a title made only of spaces passes the empty check below.
		invoiceContent = this.invoiceTitleView.getText().toString();
		if (TextUtils.isEmpty(linkman)) {
			MyToastUtils.showShortToast(getApplicationContext(), "请填写您的姓名");
			nameInput.requestFocus();
			return false;
		}
		if (TextUtils.isEmpty(phone)) {
			MyToastUtils.showShortToast(getApplicationContext(), "请填写您的联系方式");
			numberInput.requestFocus();
			return false;
		}
		// Only length is checked: 10 characters fail, while 11 or more pass whatever they contain.
		if (phone.length() < 11) {
			MyToastUtils.showShortToast(getApplicationContext(), "请填写正确的手机号码");
			numberInput.requestFocus();
			return false;
		}
		if (TextUtils.isEmpty(address)) {
			MyToastUtils.showShortToast(getApplicationContext(), "请选择您的详细地址");
			return false;
		}
		if (TextUtils.isEmpty(invoiceContent)) {
			MyToastUtils.showShortToast(getApplicationContext(), "请选择所开发票类型");
			return false;
		}
		return true;
	}

	/**
	 * Precondition: validateInput returned true, since linkman, phone and address come from it;
	 * money stays null when the starting intent had no "money" extra.
	 */
	final void submitInvoice() {
		InvoiceHistoryBean bean = new InvoiceHistoryBean();
		bean.setSign_id(SpUserUtil.getSignId(this));
		bean.setAddress(this.address);
		// Read from the view again rather than from invoiceContent; right after validation both
		// hold the same text.
		bean.setInvoice_content(this.invoiceTitleView.getText().toString());
		bean.setInvoice_type(2);
		bean.setInvoice_title("");
		bean.setLinkman(this.linkman);
		bean.setPhone(this.phone);
		bean.setMoney(this.money); // 发票金额
		RequestManager.getUserEngine().addInvoice(bean, new InvoiceAddCallback(this));
	}

	/**
	 * 加载常用发票抬头
	 */
	private void loadSignInfo() {
		SignBean bean = new SignBean();
		bean.setSign_id(SpUserUtil.getSignId(this));

		RequestManager.getUserEngine().requestInvoiceContent(bean, new InvoiceContentCallback(this));
	}

}
