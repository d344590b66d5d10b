/*
 * Recharge amount entry: a non-empty amount that passes isValidAmount is handed as "money" to
 * RechargeSelectPayTypeAct, after this activity is given to AppManager.pushActivity. Otherwise a
 * toast names the problem. Taps on the surrounding layout hide the keyboard and cursor, and taps
 * on the field show the cursor again.
 */
package com.zalratia.parking.activity.mine.mybalance;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.utils.MyToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 充值界面
 *
 */
public class RechargeAct extends BaseActivity {

	@ViewInject(R.id.et_input_amount)
	private EditText amountInput;
	@ViewInject(R.id.ll_recharge)
	private LinearLayout rechargeLayout;

	@Override
	public void initView() {
		setContentView(R.layout.act_recharge);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitleText("充值");
	}

	@OnClick({ R.id.tv_Confirm_input_amount, R.id.et_input_amount, R.id.ll_recharge })
	public void OnClick(View v) {
		Bundle extras;
		switch (v.getId()) {
		// Hides the soft keyboard using the tapped layout's window token and hides the cursor.
		case R.id.ll_recharge:
			InputMethodManager imm = (InputMethodManager) getSystemService(
			        Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			amountInput.setCursorVisible(false);
			break;
		case R.id.et_input_amount:
			amountInput.setCursorVisible(true);
			break;
		case R.id.tv_Confirm_input_amount:
			String amount = amountInput.getText().toString();
			if(!TextUtils.isEmpty(amount)) {
				if(isValidAmount(amount)) {
					AppManager.getInstance().pushActivity(this);
					
					extras = new Bundle();
					extras.putString("money", amount);
					openActivity(RechargeSelectPayTypeAct.class, extras);
				} else {
					MyToastUtils.showShortToast(this, "请填写正确的金额格式");
				}
			} else {
				MyToastUtils.showShortToast(this, "请填写充值金额");
			}
			break;
		}
	}
	
	/**
	 * Accepts an integer part that is a single 0 or has no leading zero, optionally followed by a
	 * dot and up to two digits. "12.5", "0.05", "0" and "100." match; "012", "1.234" and ".5" do
	 * not.
	 */
	private boolean isValidAmount(String amount) {
		//^(([1-9]{1}\d*)|([0]{1}))(\.(\d){0,2})?$
		String regex = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(amount);
		return matcher.matches();
	}
}
