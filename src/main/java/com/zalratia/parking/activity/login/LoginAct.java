/*
 * Runs the login screen. It collects a mobile number and password, animates the form between a
 * collapsed state (layoutState 1, logo shown) and an expanded state (2, logo hidden) as the fields
 * gain focus or the background is tapped, and checks READ_PHONE_STATE on API 23+ before logging
 * in. A successful login stores the sign id, requests the server date, notifies listeners by
 * broadcast and EventBus, and sets a JPush alias. It then either finishes or opens MainActivity.
 * The mobile and password fields carry the validated input across the permission dialog into
 * onRequestPermissionsResult.
 */
package com.zalratia.parking.activity.login;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.CarBean;
import com.zalratia.parking.entity.UserBean;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GeneralUtils;
import com.zalratia.parking.utils.MD5;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.view.AutoAnimImageView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalratia.parking.activity.MainActivity;
import com.zalratia.parking.entity.CurrentTimeBean;
import com.zalratia.parking.entity.LoginBean;
import com.zalratia.parking.event.LoginEvent;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.tandong.sa.eventbus.EventBus;

import android.content.Intent;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

public class LoginAct extends BaseActivity {
    @ViewInject(R.id.user_name)
    private EditText userNameEdit;
    @ViewInject(R.id.user_pwd)
    private EditText passwordEdit;
    @ViewInject(R.id.login_ll2)
    LinearLayout loginPanel;
    @ViewInject(R.id.logo_tv)
    TextView logoText;
    @ViewInject(R.id.loadView)
    AutoAnimImageView loadingView;
    /**
     * Set to 2 by expandLoginPanel and back to 1 by collapseLoginPanel. Callers check it so an
     * expand or collapse animation is not restarted while already in that state, and the delayed
     * logo reveal checks it too.
     */
    int layoutState = 1;
    /**
     * Filled by validateInput and read again by onRequestPermissionsResult, so a login that waits
     * on the permission dialog uses the same values the user submitted.
     */
    private String mobile;
    private String password;
    InputMethodManager inputManager;
    /**
     * Comes from the "restart" intent extra, which defaults to 0. Only the value 1 makes a
     * successful login close this screen without opening MainActivity.
     */
    int restartFlag;
    //权限编号
    public static final int PERMISSION_REQUEST_CODE = 123;

    @Override
    public void initView() {
        setContentView(R.layout.act_login);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("登录");
        inputManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only gaining focus acts: it shows the keyboard and expands the panel if it is collapsed.
        // Losing focus changes nothing, so the panel stays expanded until the background is
        // tapped.
        userNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // 需要显示键盘
                    inputManager.showSoftInput(view, 0);
                    if (layoutState == 1) {
                        expandLoginPanel(view);
                    }
                }
            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // 需要显示键盘
                    inputManager.showSoftInput(view, 0);
                    if (layoutState == 1) {
                        expandLoginPanel(view);
                    }
                }
            }
        });
        restartFlag = getIntent().getIntExtra("restart", 0);
    }

    /**
     * The fields also get click handling because tapping a field that already has focus fires no
     * focus change, and the tap must still reopen the keyboard.
     */
    @OnClick({R.id.btn_login, R.id.tv_register, R.id.tv_forget_pwd, R.id.user_name, R.id.user_pwd, R.id.login_ll})
    public void onClick(View v) {
        switch (v.getId()) {
            // Collapses only when expanded, and hides the keyboard through the tapped view's
            // window token.
            case R.id.login_ll:
                if (layoutState == 2) {
                    collapseLoginPanel(v);
                    inputManager.hideSoftInputFromWindow(
                            v.getWindowToken(), 0);
                }
                break;
            case R.id.user_name:
                // 需要显示键盘
                inputManager.showSoftInput(v, 0);
                if (layoutState == 1) {
                    expandLoginPanel(v);
                }
                break;
            case R.id.user_pwd:
                // 需要显示键盘
                inputManager.showSoftInput(v, 0);
                if (layoutState == 1) {
                    expandLoginPanel(v);
                }
                break;
            case R.id.btn_login:
                if (validateInput()) {
                    // On API 23 and later, a missing grant only starts the permission request; the
                    // login then continues in onRequestPermissionsResult. Below 23 the grant comes
                    // at install, so the login runs at once.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_CODE);
                        } else {
                            doLogin(mobile, password);
                        }
                    } else {
                        doLogin(mobile, password);
                    }
                }
                break;
            case R.id.tv_forget_pwd:
                openActivity(ForgetpwdAct.class);
                break;
            case R.id.tv_register:
                // Registers this screen with AppManager before opening registration;
                // RegisterSuccessAct later calls finishActivityOfClass(LoginAct.class) to close
                // it.
                AppManager.getInstance().pushActivity(this);
                openActivity(RegisterAct.class);
                break;
            default:
                break;
        }

    }

    private void expandLoginPanel(View v) {
        // 展开登录区域
        layoutState = 2;
        Animation panelExpand;
        Animation logoDis;
        panelExpand = AnimationUtils.loadAnimation(this,
                R.anim.login_start);
        logoDis = AnimationUtils
                .loadAnimation(this, R.anim.login_tv);
        // 开启动画
        logoText.startAnimation(logoDis);
        loginPanel.startAnimation(panelExpand);
        // The listener is attached after startAnimation but still receives the end event, where
        // the animation is cleared so the panel keeps its layout position.
        panelExpand.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loginPanel.clearAnimation();

            }
        });
        logoDis.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                logoText.clearAnimation();
                // The logo is left GONE after its animation and only returns through
                // collapseLoginPanel.
                logoText.setVisibility(View.GONE);

            }
        });
    }

    private void collapseLoginPanel(View v) {
        // 缩小登录区域
        layoutState = 1;
        Animation panelExpand;
        final Animation logoDis;
        panelExpand = AnimationUtils.loadAnimation(
                this, R.anim.login_end);
        logoDis = AnimationUtils.loadAnimation(
                this, R.anim.login_tv2);
        loginPanel.startAnimation(panelExpand);
        // The logo comes back one second (1000 ms) after the panel starts shrinking.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // If the user expanded the panel again within that second, the state is 2 and the
                // logo stays hidden instead of appearing over the expanded form.
                if (layoutState != 1) return;
                logoText.setVisibility(View.VISIBLE);
                logoText.startAnimation(logoDis);
            }
        }, 1000);

        panelExpand.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loginPanel.clearAnimation();

            }
        });
        logoDis.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                logoText.clearAnimation();
            }
        });
    }


    /**
     * Trims both fields into mobile and password. Returns true only when
     * GeneralUtils.isLettersAndDigits accepts the password. Only numbers shorter than 11 characters are rejected, so longer input
     * passes. On an empty or short field, focus moves to that field.
     */
    private boolean validateInput() {
        // Both values are trimmed, so input made only of spaces counts as empty.
        mobile = userNameEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            MyToastUtils.showShortToast(getApplicationContext(), "请输入您的手机号");
            userNameEdit.requestFocus();
        } else if (mobile.length() < 11) {
            MyToastUtils.showShortToast(getApplicationContext(), "请输入正确的手机号");
            userNameEdit.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            MyToastUtils.showShortToast(getApplicationContext(), "请输入您的密码");
            passwordEdit.requestFocus();
        } else if (GeneralUtils.isLettersAndDigits(this, password)) {
            return true;
        }
        return false;
    }

    private void doLogin(final String mobile, String password) {
        // The loading view is hidden again in each of the three callback paths.
        loadingView.setVisibility(View.VISIBLE);
        String packageName = ParkingUtils.getAppVersion(this);
        // The device id is the MD5 digest of the IMEI concatenated with the mobile number. The
        // same phone with two different numbers gives two different ids. It is sent as the channel
        // id and reused as the push alias.
        final String devId = MD5.getMessageDigest((ParkingUtils.getPhoneIMEI(this) + mobile).getBytes());
        int versionCode = ParkingUtils.getAppVer(this);
        final UserBean bean = new UserBean();
        bean.setMobile(mobile);
        bean.setPassword(password);
        bean.setVersion_name(packageName);
        bean.setType(1);
        bean.setLogin_area("");
        bean.setLogin_ip("");
        bean.setOs_version("4.0");
        // The int is turned into text by concatenation, e.g. 12 becomes "12".
        bean.setVersion_code("" + versionCode);
        bean.setChannel_id(devId);
        RequestManager.getUserEngine().loginUser(bean, new CallBack() {
            @Override
            public void onSuccess(String jsonStr) {
                loadingView.setVisibility(View.GONE);
                // The sign id is saved before loadCarInfo uses it, so later requests can read it
                // from SpUserUtil.
                LoginBean loginBean = GsonUtils.jsonToRb(jsonStr, LoginBean.class).getObject();
                SpUserUtil.setSignId(getApplicationContext(), loginBean.getSign_id());
                loadCarInfo(loginBean.getSign_id());
                // 更新我的界面
                Intent intent = new Intent("com.zalratia.parking.fragment.minefragment");
                intent.putExtra("noBean", true);
                sendBroadcast(intent);
                EventBus.getDefault().post(new LoginEvent());

                // The push alias is set to the same devId sent at login; the callback result is
                // ignored.
                JPushInterface.setAlias(getApplicationContext(), devId, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {

                    }
                });
                if (restartFlag == 1) {// restart
                    finish();
                } else {
                    openActivity(MainActivity.class);
                    finish();
                }
            }

            @Override
            public void onError(String msg) {
                loadingView.setVisibility(View.GONE);
                MyToastUtils.showShortToast(getApplicationContext(), msg);
            }

            @Override
            public void onEmpty(String jsonStr) {
                // An empty response only hides the loading view; the user sees no message.
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts the sign id to requestCurdate and stores the returned curdate on AppManager as the
     * server date. Errors and empty responses are ignored, so the stored date stays unchanged.
     */
    private void loadCarInfo(String signId) {
        CarBean bean = new CarBean();
        bean.setSign_id(signId);
        RequestManager.getUserEngine().requestCurdate(bean, new CallBack() {
            @Override
            public void onSuccess(String jsonStr) {
                CurrentTimeBean object = GsonUtils.json2Bean(jsonStr,
                        CurrentTimeBean.class);
                AppManager.getInstance().setServerDate(object.getCurdate());
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onEmpty(String jsonStr) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // grantResults can be empty when the request is interrupted, which counts as a
                // denial: a toast is shown and no login runs.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    doLogin(mobile, password);
                } else {
                    Toast.makeText(this, "拒绝了访问手机状态权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
