/*
 * Registers a user and then logs them in automatically. register either registers at once when no
 * invite code is given, or first checks the upper-cased code and reports the result to the view. A
 * successful registerUser leads to loginAfterRegister. That method derives a channel id from the
 * device IMEI and the phone number, sets it as the push alias, and logs in only from the alias
 * callback. validatePhone checks the number locally before sendVerifyCode asks the server for an
 * SMS code.
 */
package com.zalratia.parking.presenter.login;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalratia.parking.base.BasePresenter;
import com.zalratia.parking.entity.UserBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.MD5;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.view.login.RegisterView;

import java.util.Set;

public class RegisterPresenter extends BasePresenter<RegisterPresenter,RegisterView>{
	private Context context;
	private RegisterView view;
	
	public RegisterPresenter(Context context){
		this.context = context;
	}


	@Override
	public RegisterPresenter attachView(RegisterView view) {
		this.view = view;
		return this;
	}

	@Override
	public void release() {
		view.onRelease();
	}

	/**
	 * With an invite code, this only validates the code and calls view.onInviteCodeValid(2); the
	 * register request itself is not sent from this path.
	 */
	public void register(String phone, String valCode, String password, String inviteCode){
		if(TextUtils.isEmpty(inviteCode)){
			registerUser(phone,valCode,password,inviteCode);
		}else{
			// Codes are upper-cased so that "ab12" and "AB12" are checked alike; registerUser
			// applies the same rule.
			checkInviteCode(inviteCode.toUpperCase(),2);
		}
	}

	/**
	 * The step value is passed back to the view unchanged on success. An empty response gets no
	 * view call.
	 */
	public void checkInviteCode(String inviteCode, final int step){
		UserBean countBean = new UserBean();
		countBean.setInvite_user_no(inviteCode);
		RequestManager.getUserEngine().checkInviteCode(countBean, new CallBack() {
			@Override
			public void onSuccess(String result) {
				view.onInviteCodeValid(step);
			}

			@Override
			public void onError(String error) {
				view.showError(error);
			}

			@Override
			public void onEmpty(String empty) {

			}
		});
	}

	/**
	 * A successful registration leads straight into loginAfterRegister with the same phone and
	 * password. Errors go to the view, and an empty response is ignored.
	 */
	public void registerUser(final String phone, String valCode, final String password, String inviteCode){
		UserBean userBean = new UserBean();
		userBean.setMobile(phone);
		userBean.setValCode(valCode);
		userBean.setPassword(password);
		if(!TextUtils.isEmpty(inviteCode)){
			userBean.setInvite_user_no(inviteCode.toUpperCase());
		}
		RequestManager.getUserEngine().registerUser(userBean, new CallBack() {
			@Override
			public void onSuccess(String result) {
				loginAfterRegister(phone,password);
			}

			@Override
			public void onError(String error) {
				view.showError(error);
			}

			@Override
			public void onEmpty(String empty) {

			}
		});
	}

	private void loginAfterRegister(String phone,String password){
		String os_version = ParkingUtils.getAppVersion(context);
		// The channel id is the MD5 digest of the IMEI and the phone number joined together. The
		// same device and number therefore always give the same alias.
		String channel_id = MD5.getMessageDigest((ParkingUtils.getPhoneIMEI(context) + phone).getBytes());
		int version_code = ParkingUtils.getAppVer(context);
		final UserBean requestBean = new UserBean();
		requestBean.setMobile(phone);
		requestBean.setPassword(password);
		// The value from getAppVersion is sent as the version name, while the OS version field
		// stays the fixed "4.0".
		requestBean.setVersion_name(os_version);
		requestBean.setType(1);
		requestBean.setLogin_area("");
		requestBean.setLogin_ip("");
		requestBean.setOs_version("4.0");
		requestBean.setVersion_code(version_code + "");
		requestBean.setChannel_id(channel_id);
		// Log in only after the push alias has been set
		JPushInterface.setAlias(context, channel_id, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String s, Set<String> set) {
				RequestManager.getUserEngine().loginUser(requestBean, new CallBack() {
					@Override
					public void onSuccess(String result) {
						view.showMessage(result);
					}

					@Override
					public void onError(String error) {
						view.showError(error);
					}

					@Override
					public void onEmpty(String empty) {

					}
				});
			}
		});
	}


	/**
	 * 验证手机号
	 * 
	 * @param phone
	 */
	public void validatePhone(String phone) {
		// Only emptiness and a length of exactly 11 characters are checked; the digits themselves
		// are not validated. Each failure calls onSendCodeFailed and shows a short toast.
		if (TextUtils.isEmpty(phone)) {
			view.onSendCodeFailed();
			MyToastUtils.showShortToast(context, "请输入手机号");
			return;
		}else if(phone.length() != 11){
			view.onSendCodeFailed();
			MyToastUtils.showShortToast(context, "请输入正确的手机号码");
			return;
		}else{
			sendVerifyCode(phone);
		}
	}

	public void sendVerifyCode(String phone){
		UserBean userBean = new UserBean();
		userBean.setMobile(phone);
		userBean.setFun_type(1);

		// An empty response is treated like a local validation failure through onSendCodeFailed,
		// while a server error goes to onVerifyCodeError.
		RequestManager.getUserEngine().sendCode(userBean, new CallBack() {

			@Override
			public void onSuccess(String result) {
				view.onVerifyCodeSent(result);
			}

			@Override
			public void onError(String error) {
				view.onVerifyCodeError(error);
			}

			@Override
			public void onEmpty(String empty) {
				view.onSendCodeFailed();
			}
		});
	}
}
