/*
 * Registers a new account from a phone number, a 4-character SMS code and a password entered
 * twice, then logs the user in at once. Tapping the code label sends an SMS code request and
 * starts a 60-second countdown, which a Timer drives on a background thread and a main-thread
 * Handler shows on the label. Tapping register checks the input, asks for READ_PHONE_STATE on API
 * 23 and above, then submits the registration. On success, loginAfterRegister sets a JPush alias
 * and logs in from that callback, saves the sign id, notifies other screens and opens the success
 * page.
 */
package com.zalratia.parking.activity.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.WebViewAct;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.LoginBean;
import com.zalratia.parking.entity.UserBean;
import com.zalratia.parking.event.LoginEvent;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GeneralUtils;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MD5;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.https.IParkingUrl;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.eventbus.EventBus;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterAct extends BaseActivity {

    /**
     * Request code matched in onRequestPermissionsResult, so the permission reply resumes the
     * pending registration.
     */
    public static final int REQUEST_PERMISSION_CODE = 123;
    @ViewInject(R.id.register_mobile)
    private EditText mobileEdit;// 手机号码
    @ViewInject(R.id.register_code)
    private EditText codeEdit;// 验证码
    @ViewInject(R.id.code_tv)
    TextView codeText;
    @ViewInject(R.id.register_pwd)
    private EditText passwordEdit;// 密码
    @ViewInject(R.id.register_pwd2)
    private EditText confirmPasswordEdit;// 确认密码
    @ViewInject(R.id.register_cb)
    private CheckBox agreementCheckBox;// 同意协议复选框

    /**
     * Cached by validateInput (and mobile by requestVerifyCode), so that the permission callback
     * can submit the same values after the dialog closes.
     */
    private String mobile;
    private String password;
    private String confirmPassword;
    private String validationCode;

    @Override
    public void initView() {
        setContentView(R.layout.act_register);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("注册");
    }

    @OnClick({R.id.register_tv, R.id.code_tv, R.id.register_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_tv:
                if(codeSendable) {
                    requestVerifyCode();
                }
                break;

            // Opens the terms page in WebViewAct, passing the page URL with web_type 3.
            case R.id.register_tv:
                Bundle bnd = new Bundle();
                bnd.putString("web_url",IParkingUrl.lawPageUrl);
                bnd.putInt("web_type", 3);
                openActivity(WebViewAct.class, bnd);
                break;

            case R.id.register_btn:
                // Registration goes ahead only after validation; on API 23 and above without
                // READ_PHONE_STATE it waits for the permission reply instead of submitting here.
                if (validateInput()) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION_CODE);
                        }else{
                            submitRegister(mobile,validationCode,password);
                        }
                    } else {
                        submitRegister(mobile,validationCode,password);
                    }
                }
                break;
        }
    }

    /**
     * Reads and trims all four fields into the cached members, then checks them in a fixed order:
     * phone number, code, password, confirmation, match, agreement box. Only the first failing
     * check shows its toast and moves focus to its field, and true is returned only when every
     * check passes. For example, a 10-digit phone number stops at the length check, even if the
     * code is blank.
     */
    private boolean validateInput() {
        mobile = mobileEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        validationCode = codeEdit.getText().toString().trim();
        confirmPassword = confirmPasswordEdit.getText().toString().trim();
        boolean flag = false;
        // 判断手机号码
        if (TextUtils.isEmpty(mobile)) {
            MyToastUtils.showShortToast(getApplicationContext(), "请输入您的手机号");
            mobileEdit.requestFocus();
        } else if (mobile.length() != 11) {
            MyToastUtils.showShortToast(getApplicationContext(), "请输入正确的手机号");
            mobileEdit.requestFocus();
        }
        // 判断验证码
        else if (TextUtils.isEmpty(validationCode)) {
            MyToastUtils.showShortToast(getApplicationContext(), "请输入您的验证码");
            codeEdit.requestFocus();
        } else if (validationCode.length() != 4) {
            MyToastUtils.showShortToast(getApplicationContext(), "请输入正确的验证码");
            codeEdit.requestFocus();
        }
        // 判断密码
        else if (TextUtils.isEmpty(password)) {
            MyToastUtils.showShortToast(getApplicationContext(), "请输入您的密码");
            passwordEdit.requestFocus();
        } else if (!GeneralUtils.isLettersAndDigits(this, password)) {

        }
        // 判断重复输入的密码
        else if (TextUtils.isEmpty(confirmPassword)) {
            MyToastUtils.showShortToast(getApplicationContext(), "请确认您的密码");
            confirmPasswordEdit.requestFocus();
        } else if (!GeneralUtils.isLettersAndDigits(this, confirmPassword)) {

        }
        // 判断两次密码是否一致
        else if (!TextUtils.equals(password, confirmPassword)) {
            MyToastUtils.showShortToast(getApplicationContext(), "两次输入的密码不一致");
            passwordEdit.requestFocus();
        }
        // 判断是否已勾选注册条例
        else if (!agreementCheckBox.isChecked()) {
            MyToastUtils.showShortToast(getApplicationContext(), "请勾选条例");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Guards the code label: cleared before a send request and set again on error, empty reply, or
     * when the countdown reaches 0, so a second tap does nothing while a request or countdown is
     * running.
     */
    boolean codeSendable = true;
    /**
     * Seconds left in the resend countdown, reset to 60 on every successful send.
     */
    int countdown = 60;

    /**
     * Checks only the phone number before sending; fun_type 1 goes with this registration request.
     */
    private void requestVerifyCode() {
        mobile = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            MyToastUtils.showShortToast(getApplicationContext(), "请输入手机号");
        } else if (mobile.length() != 11) {
            MyToastUtils.showShortToast(getApplicationContext(), "请输入正确的手机号码");
        } else {
            codeSendable = false;
            UserBean bean = new UserBean();
            bean.setMobile(mobile);
            bean.setFun_type(1);
            RequestManager.getUserEngine().sendCode(bean,new CallBack() {
                @Override
                public void onSuccess(String result) {
                    countdown = 60;
                    codeText.setEnabled(false);
                    timer = new Timer();
                    timerTask = new MyTimerTask();
                    // First tick runs at once, then once per second.
                    timer.schedule(timerTask, 0, 1000);
                }

                @Override
                public void onError(String result) {
                    MyToastUtils.showShortToast(RegisterAct.this, result);
                    codeSendable = true;
                }

                @Override
                public void onEmpty(String result) {
                    codeSendable = true;
                }
            });
        }
    }
    Timer timer;
    MyTimerTask timerTask;
    /**
     * Runs on the Timer thread and passes the remaining seconds to the main-thread handler as the
     * message's what value. The post-decrement sends 60, 59, … 1 and then 0, so the label shows
     * 60秒 down to 1秒, and the eleventh-after-fiftieth tick (about 60 seconds in) restores the
     * label.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            handler.sendEmptyMessage(countdown--);
        }
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // A count of 0 ends the countdown: it enables the label again, shows the resend text
            // and stops both timer and task.
            if (msg.what == 0) {
                codeSendable = true;
                codeText.setEnabled(true);
                codeText.setText("重新发送");
                timer.cancel();
                timerTask.cancel();
            } else {
                codeText.setText(msg.what + "秒");
            }
        };
    };
    /**
     * Registration success does not open a screen by itself; it chains straight into
     * loginAfterRegister with the same mobile and password.
     */
    private void submitRegister(final String mobile, final String valCode, final String pwd) {
        UserBean bean = new UserBean();
        bean.setMobile(mobile);
        bean.setValCode(valCode);
        bean.setPassword(pwd);
        RequestManager.getUserEngine().registerUser(bean,new CallBack() {
            @Override
            public void onSuccess(String result) {
                loginAfterRegister(mobile,pwd);
            }

            @Override
            public void onError(String result) {
                MyToastUtils.showShortToast(getApplicationContext(), result);
            }

            @Override
            public void onEmpty(String result) {

            }
        });
    }

    /**
     * Builds the login request with the app version name and code, type 1 and a channel_id. It
     * sets that same channel_id as the JPush alias, and the login request is sent from inside the
     * alias callback, so the login starts only after the alias attempt reports back.
     */
    final void loginAfterRegister(final String mobile, final String password) {
        final String versionName = ParkingUtils.getAppVersion(this);
        // channel_id is the MD5 digest of the getPhoneIMEI result joined to the mobile number, and
        // it serves as both the push alias and the login's channel_id. This is why
        // READ_PHONE_STATE is requested before registering.
        final String channel_id = MD5.getMessageDigest((ParkingUtils.getPhoneIMEI(this)+mobile).getBytes());
        final int versionCode = ParkingUtils.getAppVer(this);
        final UserBean bean = new UserBean();
        bean.setMobile(mobile);
        bean.setPassword(password);
        bean.setVersion_name(versionName);
        bean.setType(1);
        bean.setLogin_area("");
        bean.setLogin_ip("");
        bean.setOs_version("4.0");
        bean.setVersion_code(""+versionCode);
        bean.setChannel_id(channel_id);
        JPushInterface.setAlias(getApplicationContext(), channel_id , new TagAliasCallback() {
            @Override
            public void gotResult(int code, String s, Set<String> set) {
                RequestManager.getUserEngine().loginUser(bean,new CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // The sign id from the login reply is saved for later requests before the
                        // other screens are told about the login.
                        LoginBean loginBean = GsonUtils.jsonToRb(result, LoginBean.class).getObject();
                        SpUserUtil.setSignId(getApplicationContext(),loginBean.getSign_id());
                        // A broadcast with this action and noBean=true, together with the
                        // LoginEvent on EventBus, lets other screens refresh for the newly
                        // logged-in user before this activity closes.
                        Intent intents = new Intent("com.zalratia.parking.fragment.minefragment");
                        intents.putExtra("noBean", true);
                        sendBroadcast(intents);
                        EventBus.getDefault().post(new LoginEvent());
                        openActivity(RegisterSuccessAct.class);
                        finish();
                    }

                    @Override
                    public void onError(String result) {
                        MyToastUtils.showShortToast(getApplicationContext(), result);
                    }

                    @Override
                    public void onEmpty(String result) {

                    }
                });
            }
        });
    }

    /**
     * Stops the countdown timer and drops any queued handler messages, so that no late tick
     * changes views after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch ( requestCode ) {
            case REQUEST_PERMISSION_CODE:
                // An empty grantResults array (a cancelled request) is treated like a denial.
                if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                    // Uses the values cached by the last validateInput call rather than reading
                    // the fields again.
                    submitRegister(mobile,validationCode,password);
                } else {
                    Toast.makeText(this, "拒绝了访问手机状态权限", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }
}
