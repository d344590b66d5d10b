/*
 * Second step of a password reset: takes the phone and code passed from the first step, asks for
 * the new password twice, and after local checks sends all three through forgetPassword. On
 * success it finishes the first-step screen through AppManager and then itself, returning the user
 * to the screen before the reset flow.
 */
package com.zalratia.parking.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.UserBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GeneralUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * @desc：忘记密码第二步
 * 
 */
public class ForgetpwdSecondAct extends BaseActivity {
	@ViewInject(R.id.for_sec_pwd)
	private EditText newPasswordInput;
	@ViewInject(R.id.for_sec_pwd2)
	private EditText confirmPasswordInput;
	private String phone, code, newPassword, confirmPassword;

	@Override
	public void initView() {
		setContentView(R.layout.act_forgetpwdsecond);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitleText("输入新密码");
		Intent intent = getIntent();
		// Reads the "phone" and "code" extras put into the bundle by ForgetpwdAct.
		if (intent != null) {
			phone = intent.getStringExtra("phone");
			code = intent.getStringExtra("code");
		}
	}

	@OnClick({ R.id.commit_btn })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_btn:
			if (validateInput())
				submitPassword();
			break;
		default:
			break;
		}
	}

	/**
	 * Nested checks run in order: the new password must be non-empty and pass isLettersAndDigits,
	 * then the confirmation likewise, then the two must match after trimming. When
	 * isLettersAndDigits fails, this method itself shows no toast and returns false.
	 */
	private boolean validateInput() {
		boolean valid = false;
		newPassword = newPasswordInput.getText().toString().trim();
		confirmPassword = confirmPasswordInput.getText().toString().trim();
		if (TextUtils.isEmpty(newPassword)) {
			MyToastUtils.showShortToast(getApplicationContext(), "请输入您的新密码");
			newPasswordInput.requestFocus();
		} else if (GeneralUtils.isLettersAndDigits(this, newPassword)) {
			if (TextUtils.isEmpty(confirmPassword)) {
				MyToastUtils.showShortToast(getApplicationContext(), "请确认您的新密码");
				confirmPasswordInput.requestFocus();
			} else if (GeneralUtils.isLettersAndDigits(this, confirmPassword)) {
				if (!TextUtils.equals(newPassword, confirmPassword)) {
					MyToastUtils.showShortToast(getApplicationContext(), "您两次输入的密码不一致");
					newPasswordInput.requestFocus();
				} else {
					valid = true;
				}
			}
		}
		return valid;
	}

	private void submitPassword() {
		UserBean user = new UserBean();
		user.setMobile(phone);
		user.setCode(code);
		user.setPassword(newPassword);
		RequestManager.getUserEngine().forgetPassword(user, new CallBack() {
			@Override
			public void onSuccess(String result) {
				MyToastUtils.showShortToast(ForgetpwdSecondAct.this, "修改成功");
				// Closes the first-step screen registered in AppManager before finishing this one.
				AppManager.getInstance().finishActivityOfClass(ForgetpwdAct.class);
				finish();
			}

			// An empty response shows nothing and leaves the user on this screen.
			@Override
			public void onEmpty(String msg) {

			}

			@Override
			public void onError(String msg) {
				MyToastUtils.showShortToast(ForgetpwdSecondAct.this, msg);
			}
		});
	}

}
