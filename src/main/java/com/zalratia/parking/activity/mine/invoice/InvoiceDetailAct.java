/*
 * Shows one invoice record passed in under the "bean" extra and lets the user edit and resubmit it
 * unless its status is 2. Status 2 greys out the fields, shows the express details and links to
 * the order view. Any other status keeps the fields editable and adds a Save button that validates
 * and then sends an update. An address picked in AddressAct comes back through EventBus to
 * onEvent. A successful update broadcasts the refresh action that InvoiceHistoryAct listens for,
 * and the screen closes once the user confirms the dialog.
 */
package com.zalratia.parking.activity.mine.invoice;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.AddressAct;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.InvoiceHistoryBean;
import com.zalratia.parking.event.AddressEvent;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.widget.DialogInvoiceHint;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.eventbus.EventBus;

/**
 * 提交开票申请界面
 * InvoiceDetailAct
 */
public class InvoiceDetailAct extends BaseActivity {

	@ViewInject(R.id.company_name)
	private EditText companyName;
	@ViewInject(R.id.linkman)
	private EditText linkman;
	@ViewInject(R.id.phone_number)
	private EditText phoneNumber;
	@ViewInject(R.id.company_address)
	private TextView companyAddress;
	@ViewInject(R.id.company_money)
	private EditText companyMoney;
	@ViewInject(R.id.kd_number)
	private EditText kdNumber;
	@ViewInject(R.id.kd_name)
	private EditText kdName;
	@ViewInject(R.id.company_type)
	private EditText companyType;
	@ViewInject(R.id.toCheckInfo)
	private TextView toCheckInfo;
	@ViewInject(R.id.company_status)
	private LinearLayout companyStatus;
	@ViewInject(R.id.kd_ll)
	private LinearLayout kdLayout;

	private String name;
	private String phone;
	private String address;
	private String companyTitle;

	/**
	 * Replaced in initData by the intent extra, which is null if no "bean" was put; fillDetails
	 * then leaves every field blank.
	 */
	private InvoiceHistoryBean invoiceBean = new InvoiceHistoryBean();

	@Override
	public void initView() {
		setContentView(R.layout.act_invoicedetail);

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitleText("开票详情");
		// Registering here lets the AddressEvent posted after AddressAct reach onEvent; onDestroy
		// undoes it.
		EventBus.getDefault().register(this); // 注册eventbus
		Intent i = getIntent();
		if (i != null) {
			invoiceBean = ( InvoiceHistoryBean ) i.getSerializableExtra("bean");
		}
		fillDetails();
	}

	// 接收选择的地址
	public void onEvent(AddressEvent address) {
		// Overwrites whatever address is shown; validateInput later reads this text back as the
		// address to submit.
		companyAddress.setText(address.address);
	}

	// 填充传入的开票信息
	private void fillDetails( ) {
		if (invoiceBean != null) {
			// The mode is chosen before the fields are filled, because showReadOnly also fills the
			// express name from the bean.
			if (invoiceBean.getStatus() == 2) {
				showReadOnly();
			} else {
				showEditable();
			}

			// Type 1 shows the company-name row; any other type hides it, which also makes
			// validateInput skip the company-name check.
			if (invoiceBean.getInvoice_type() == 1) {
				// 企业发票
				companyStatus.setVisibility(View.VISIBLE);
				companyName.setText(invoiceBean.getInvoice_title());

			} else {
				// 个人发票
				companyStatus.setVisibility(View.GONE);

			}
			linkman.setText(invoiceBean.getLinkman());
			phoneNumber.setText(invoiceBean.getPhone());
			if (!TextUtils.isEmpty(invoiceBean.getAddress())) {
				companyAddress.setText(invoiceBean.getAddress().trim());
			}

			// Display text only: submitInvoice sends invoiceBean.getMoney() and never reads this
			// field.
			companyMoney.setText("￥" + invoiceBean.getMoney());

			kdNumber.setText(invoiceBean.getExpress_no());

			companyType.setText(invoiceBean.getInvoice_content());
		}
	}

	// 已经开票设置为只读
	private void showReadOnly( ) {
		companyName.setEnabled(false);
		linkman.setEnabled(false);
		phoneNumber.setEnabled(false);
		companyAddress.setEnabled(false);
		kdName.setText(invoiceBean.getExpress_name());
		companyName.setTextColor(Color.parseColor("#bebebe"));
		linkman.setTextColor(Color.parseColor("#bebebe"));
		phoneNumber.setTextColor(Color.parseColor("#bebebe"));
		companyAddress.setTextColor(Color.parseColor("#bebebe"));
		companyMoney.setTextColor(Color.parseColor("#bebebe"));
		kdName.setTextColor(Color.parseColor("#bebebe"));
		kdNumber.setTextColor(Color.parseColor("#bebebe"));
		companyType.setTextColor(Color.parseColor("#bebebe"));
		toCheckInfo.setVisibility(View.VISIBLE);
		kdLayout.setVisibility(View.VISIBLE);

	}

	// 未开票设置为可编辑模式
	private void showEditable( ) {
		companyName.setEnabled(true);
		linkman.setEnabled(true);
		phoneNumber.setEnabled(true);
		companyAddress.setEnabled(true);
		// The express name is filled from the bean only in read-only mode; here it shows a
		// processing placeholder instead.
		kdName.setText("处理中");
		companyName.setTextColor(Color.parseColor("#333333"));
		linkman.setTextColor(Color.parseColor("#333333"));
		phoneNumber.setTextColor(Color.parseColor("#333333"));
		companyAddress.setTextColor(Color.parseColor("#333333"));
		companyMoney.setTextColor(Color.parseColor("#333333"));
		kdName.setTextColor(Color.parseColor("#333333"));
		kdNumber.setTextColor(Color.parseColor("#333333"));
		companyType.setTextColor(Color.parseColor("#333333"));
		toCheckInfo.setVisibility(View.GONE);
		kdLayout.setVisibility(View.GONE);
		// 设置保存按钮
		setRightButton("保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean validate = validateInput();
				if (validate) {
					submitInvoice();
				}
			}
		});
	}

	// 输入项校验
	final boolean validateInput( ) {
		// Checks name, phone, address and company title in that order; the first empty one shows a
		// toast, takes focus and returns false. As a side effect it caches the trimmed name and
		// phone and the untrimmed address and title in fields, which submitInvoice reads, so it
		// must run first.
		boolean validate = false;
		name = linkman.getText().toString().trim();
		phone = phoneNumber.getText().toString().trim();
		address = companyAddress.getText().toString();
		companyTitle = companyName.getText().toString();
		// 姓名
		if (TextUtils.isEmpty(name)) {
			MyToastUtils.showShortToast(getApplicationContext(), "请填写您的姓名");
			linkman.requestFocus();
			// 联系方式
		} else if (TextUtils.isEmpty(phone)) {
			MyToastUtils.showShortToast(getApplicationContext(), "请填写您的联系方式");
			phoneNumber.requestFocus();
			// 地址
		} else if (TextUtils.isEmpty(address)) {
			MyToastUtils.showShortToast(getApplicationContext(), "请填写或选择您的详细地址");
			companyAddress.requestFocus();
			// 企业名称
		} else if (companyStatus.getVisibility() == View.VISIBLE && TextUtils.isEmpty(companyTitle)) {
			MyToastUtils.showShortToast(getApplicationContext(), "请填写您的公司名称");
			companyName.requestFocus();
		} else {
			validate = true;
		}
		return validate;
	}

	// 申请发票
	final void submitInvoice( ) {
		// A fresh request bean is built: the id, content, type and money are copied from the
		// original record, the contact fields come from the values cached by validateInput, and
		// the sign id comes from the stored user.
		InvoiceHistoryBean invoiceNeedBean = new InvoiceHistoryBean();
		invoiceNeedBean.setSign_id(SpUserUtil.getSignId(getApplicationContext()));
		invoiceNeedBean.setAddress(address);
		invoiceNeedBean.setInvoice_id(invoiceBean.getInvoice_id());
		invoiceNeedBean.setInvoice_content(invoiceBean.getInvoice_content());
		invoiceNeedBean.setInvoice_type(invoiceBean.getInvoice_type());
		// For a personal invoice the hidden title field is normally empty, so an empty title is
		// sent.
		if (TextUtils.isEmpty(companyTitle)) {
			invoiceNeedBean.setInvoice_title("");
		} else {
			invoiceNeedBean.setInvoice_title(companyTitle);
		}
		invoiceNeedBean.setLinkman(name);
		invoiceNeedBean.setPhone(phone);
		invoiceNeedBean.setMoney(invoiceBean.getMoney());
		RequestManager.getUserEngine().updateInvoice(invoiceNeedBean, new CallBack( ) {

			@Override
			public void onSuccess(String res) {
				DialogInvoiceHint dialog = new DialogInvoiceHint(InvoiceDetailAct.this).build();
				dialog.show();
				// This action string equals InvoiceHistoryAct.ACTION_INVOICE_REFRESH, so a running
				// history list reloads page 1.
				sendBroadcast(new Intent("com.zalratia.invoicehitstory"));
				dialog.setClickListener(new DialogInvoiceHint.DialogClickListener( ) {

					@Override
					public void onConfirm( ) {
						// The screen closes only when the user confirms the dialog, not as soon as
						// the request succeeds.
						finish();
					}
				});
			}

			@Override
			public void onEmpty(String msg) {
			}

			@Override
			public void onError(String msg) {
				MyToastUtils.showShortToast(InvoiceDetailAct.this, msg);
			}
		});
	}

	/**
	 * Tapping the address opens AddressAct, whose choice returns through onEvent. The order link
	 * passes the same bean on to CheckOrderAct.
	 */
	@OnClick( { R.id.company_address, R.id.toCheckInfo })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.company_address:
			openActivity(AddressAct.class);
			break;
		case R.id.toCheckInfo:
			// 跳转到查看订单界面
			Bundle b = new Bundle();
			b.putSerializable("bean", invoiceBean);
			openActivity(CheckOrderAct.class, b);
			break;
		}
	}

	@Override
	protected void onDestroy( ) {
		// Stops EventBus from delivering address events to this destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
