/*
 * First step of a password reset. The user enters a phone number and requests an SMS code. The
 * typed code is checked locally against the code the server returned, and the phone and code are
 * then passed on to ForgetpwdSecondAct. A Timer task posts the remaining seconds to a main-thread
 * handler, which updates the code button and at zero re-enables it and cancels the timer.
 * canSendCode blocks overlapping requests, and the activity registers itself with AppManager so
 * the second step can finish it.
 */
package com.zalratia.parking.activity.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.UserBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @desc：忘记密码第一步
 * 
 */
@SuppressLint("HandlerLeak") public class ForgetpwdAct extends BaseActivity {

	private String phone, inputCode;
	/**
	 * Filled only from a successful sendCode response; while it is empty, validateInput refuses to
	 * continue.
	 */
	String serverCode;
	@ViewInject(R.id.forgetpwd_mobile)
	private EditText mobileInput;
	@ViewInject(R.id.forgetpwd_code)
	private EditText codeInput;
	@ViewInject(R.id.code_tv)
	TextView codeButton;
	Timer countdownTimer;
	MyTimerTask countdownTask;
	/**
	 * Seconds left on the resend countdown, reset to 60 on each successful send.
	 */
	int countdown = 60;
	/**
	 * False from the moment a request starts until it fails, returns empty, or its countdown
	 * reaches zero.
	 */
	boolean canSendCode = true;
	private Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what carries the remaining seconds. The task sends 60 at once and then 59, 58
			// and so on each second, so the button shows "60秒" down to "1秒", and the 0 message
			// arrives about 60 s later to reset everything.
			if (msg.what == 0) {
				canSendCode = true;
				codeButton.setEnabled(true);
				codeButton.setText("重新发送");
				countdownTimer.cancel();
				countdownTask.cancel();
			} else {
				codeButton.setText(msg.what + "秒");
			}
		};
	};

	@Override
	public void initView() {
		setContentView(R.layout.act_forgetpwd);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Registered so ForgetpwdSecondAct can close this screen through finishActivityOfClass
		// after a successful reset.
		AppManager.getInstance().pushActivity(this);
		setTitleText("忘记密码");
	}

	@OnClick({ R.id.code_tv, R.id.next_btn })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.code_tv:
			// Taps are ignored while a request or countdown is running.
			if (canSendCode)
				requestCode();
			break;
		case R.id.next_btn:
			if (validateInput()) {
				Bundle b = new Bundle();
				b.putString("phone", phone);
				b.putString("code", inputCode);
				openActivity(ForgetpwdSecondAct.class, b);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure, with a toast and focus. The phone must
	 * have 11 characters and the code 4 characters after trimming. A code must already have been
	 * received and must equal the typed one.
	 */
	private boolean validateInput() {
		phone = mobileInput.getText().toString().trim();
		inputCode = codeInput.getText().toString().trim();
		boolean valid = false;
		if (TextUtils.isEmpty(phone)) {
			MyToastUtils.showShortToast(getApplicationContext(), "请输入您的手机号");
			mobileInput.requestFocus();
		} else if (phone.length() != 11) {
			MyToastUtils.showShortToast(getApplicationContext(), "请输入正确的手机号");
			mobileInput.requestFocus();
		} else if (TextUtils.isEmpty(inputCode)) {
			MyToastUtils.showShortToast(getApplicationContext(), "请输入您的验证码");
			codeInput.requestFocus();
		} else if (inputCode.length() != 4) {
			MyToastUtils.showShortToast(getApplicationContext(), "请输入正确的验证码");
			codeInput.requestFocus();
		} else if (TextUtils.isEmpty(serverCode)) {
			MyToastUtils.showShortToast(getApplicationContext(), "您还没有获取验证码");
		} else if (!TextUtils.isEmpty(inputCode) && !TextUtils.isEmpty(serverCode)
				&& !TextUtils.equals(inputCode, serverCode)) {
			MyToastUtils.showShortToast(getApplicationContext(), "您输入的验证码有误");
			codeInput.requestFocus();
		} else {
			valid = true;
		}
		return valid;
	}

	// 获取验证码
	private void requestCode() {
		phone = mobileInput.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			MyToastUtils.showShortToast(getApplicationContext(), "请输入手机号");
			return;
		} else if (phone.length() != 11) {
			MyToastUtils.showShortToast(getApplicationContext(), "请输入正确的手机号码");
			return;
		} else {
			// Set before the network call so repeated taps send no duplicate requests; onError and
			// onEmpty restore it, while on success only the countdown's end does.
			canSendCode = false;
			UserBean user = new UserBean();
			user.setMobile(phone);
			user.setFun_type(2);
			RequestManager.getUserEngine().sendCode(user, new CallBack() {
				@Override
				public void onSuccess(String result) {
					countdown = 60;
					codeButton.setEnabled(false);
					countdownTimer = new Timer();
					countdownTask = new MyTimerTask();
					// First run with no delay, then every 1000 ms on the Timer's own thread.
					countdownTimer.schedule(countdownTask, 0, 1000);
					serverCode = GsonUtils.jsonToRb(result, UserBean.class).getObject().getCode();
				}

				@Override
				public void onError(String msg) {
					MyToastUtils.showShortToast(ForgetpwdAct.this, msg);
					canSendCode = true;
				}

				@Override
				public void onEmpty(String msg) {
					canSendCode = true;
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the timer and drops queued handler messages so no countdown update touches
		// codeButton after the screen is destroyed.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		if (countdownTask != null) {
			countdownTask.cancel();
		}
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// Post-decrement sends the current value, then lowers it; the handler is used because
			// this runs off the main thread.
			countdownHandler.sendEmptyMessage(countdown--);
		}
	}
}
