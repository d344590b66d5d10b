/*
 * Resets the payment password. The user requests an SMS code for the mobile number passed in the
 * intent, submits it, then enters a six-digit password twice. The step field selects what the
 * commit button does: -1 checks the code, 1 stores the first entry and 2 compares the second and
 * sends it. A Timer posts a countdown to the main-thread handler, which relabels the send-code
 * button each second and re-enables it at 0. If the server accepts the new password, the activity
 * returns its result and closes; if it rejects it, entry restarts at step 1.
 */
package com.zalratia.parking.activity.mine.pwd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.SetPwdBean;
import com.zalratia.parking.entity.UserBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.jungly.gridpasswordview.GridPasswordView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记、设置支付密码
 */
public class ForgetPayPwd extends BaseActivity {
    @ViewInject(R.id.pswView)
    GridPasswordView passwordView;
    @ViewInject(R.id.rl_setPwd)
    RelativeLayout passwordLayout;
    @ViewInject(R.id.et_code)
    private EditText codeEdit;
    @ViewInject(R.id.tv_code)
    TextView sendCodeView;
    @ViewInject(R.id.tv_content)
    TextView contentView;
    private String mobile;


    @Override
    public void initView() {
        setContentView(R.layout.act_setpwd);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("忘记密码");
        Intent intent = getIntent();
        // The number the code request is sent for.
        mobile = intent.getStringExtra("mobile");
    }

    /**
     * -1 until the code is accepted; set to 1 when the reveal animation ends and to 2 after the
     * first password entry.
     */
    Integer step = -1;

    @OnClick({R.id.btn_commit, R.id.tv_code})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                // Taps for which ParkingUtils.isFastDoubleClick returns true are ignored. The
                // button is disabled before the request so it can't be sent twice while waiting;
                // the callbacks decide when it comes back.
                if (!ParkingUtils.isFastDoubleClick()) {
                    sendCodeView.setEnabled(false);
                    sendCode();
                }
                break;
            case R.id.btn_commit:
                if (!ParkingUtils.isFastDoubleClick()) {
                    // step is an Integer, and comparing it with an int literal unboxes it.
                    if(step==-1){
                        submitCode();
                    } else if (step == 1) {
                        confirmFirstPwd();
                    } else if (step == 2) {
                        submitNewPwd();
                    }
                }
                break;
        }
    }

    Timer timer;
    MyTimerTask timerTask;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what carries the seconds left; 0 ends the countdown and stops the timer.
            if (msg.what == 0) {
                sendCodeView.setEnabled(true);
                sendCodeView.setText("重新发送");
                timer.cancel();
                timerTask.cancel();
            } else {
                sendCodeView.setText(msg.what + "秒");
            }
        }
    };
    /**
     * Seconds left in the current countdown.
     */
    int countdown = 60;


    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            // Post-decrement sends the current value and then lowers it, giving 60, 59, … 0 at one
            // per second.
            handler.sendEmptyMessage(countdown--);
        }
    }


    private void sendCode() {
        UserBean userBean = new UserBean();
        userBean.setMobile(mobile);
        userBean.setFun_type(4);
        RequestManager.getUserEngine().sendCode(userBean, new CallBack() {

            @Override
            public void onSuccess(String json) {
                //发送成功，开启定时器
                countdown = 60;
                timer = new Timer();
                timerTask = new MyTimerTask();
                // A zero delay shows "60秒" at once, so "重新发送" appears after about 60 seconds.
                timer.schedule(timerTask, 0, 1000);
                contentView.setText("验证码已发往你手机");
            }

            @Override
            public void onError(String msg) {
                MyToastUtils.showShortToast(ForgetPayPwd.this, msg);
                // On an error or empty reply the button is re-enabled and no countdown starts.
                sendCodeView.setEnabled(true);
            }

            @Override
            public void onEmpty(String msg) {
                sendCodeView.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // Drops countdown messages still queued, so the handler doesn't update views after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 提交验证码
     */
    private void submitCode() {
        // The code must be exactly four characters; the length check alone also rejects empty
        // text.
        if (TextUtils.isEmpty(codeEdit.getText().toString()) || codeEdit.getText().toString().length() != 4) {
            MyToastUtils.showShortToast(ForgetPayPwd.this, "请输入正确验证码");
            return;
        }
        SetPwdBean setPwdBean = new SetPwdBean();
        setPwdBean.setSign_id(SpUserUtil.getSignId(this));
        setPwdBean.setValCode(codeEdit.getText().toString());
        setPwdBean.setType(null);
        RequestManager.getUserEngine().checkCode(setPwdBean, new CallBack() {

            @Override
            public void onSuccess(String json) {
                // Only a successful check moves on; an error shows the message and leaves step at
                // -1.
                showPayPwdInput();
            }

            @Override
            public void onError(String msg) {
                MyToastUtils.showShortToast(ForgetPayPwd.this, msg);
            }

            @Override
            public void onEmpty(String msg) {

            }
        });
    }

    final void showPayPwdInput() {
        AnimationUtils animationUtils = new AnimationUtils();
        Animation animation = animationUtils.loadAnimation(ForgetPayPwd.this, R.anim.login_tv);
        // The password grid appears only when the animation ends, which is also when step becomes
        // 1. Commit taps before then still run the code check.
        passwordLayout.startAnimation(animation);
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //进入第一步
                step = 1;
                //显示密码键盘
                passwordLayout.clearAnimation();
                passwordLayout.setVisibility(View.GONE);
                passwordView.setVisibility(View.VISIBLE);
                setTitleText("输入支付密码");
                contentView.setText("请输入支付密码");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        animation.setAnimationListener(listener);
    }


    String firstPayPwd;

    /**
     * 确认第一次输入密码
     */
    private void confirmFirstPwd() {
        // The password must be exactly six characters.
        if (TextUtils.isEmpty(passwordView.getPassWord()) || passwordView.getPassWord().length() != 6) {
            MyToastUtils.showShortToast(ForgetPayPwd.this, "请输入完整的密码");
            return;
        }
        // Kept until step 2 for comparison; the grid is cleared for the second entry.
        firstPayPwd = passwordView.getPassWord();
        step = 2;
        passwordView.clearPassword();
        setTitleText("确认支付密码");
        contentView.setText("请确认支付密码");
    }

    String secondPayPwd;

    private void submitNewPwd() {
        if (TextUtils.isEmpty(passwordView.getPassWord()) || passwordView.getPassWord().length() != 6) {
            MyToastUtils.showShortToast(ForgetPayPwd.this, "请输入完整的密码");
            return;
        }
        secondPayPwd = passwordView.getPassWord();
        // TextUtils.equals also handles null on either side.
        if (!TextUtils.equals(firstPayPwd, secondPayPwd)) {
            MyToastUtils.showShortToast(ForgetPayPwd.this, "两次输入密码不一致");
            return;
        }
        SetPwdBean setPwdBean = new SetPwdBean();
        setPwdBean.setSign_id(SpUserUtil.getSignId(this));
        // The new password is sent with an empty old password and type 2.
        setPwdBean.setOld_pd("");
        setPwdBean.setNew_pd(secondPayPwd);
        setPwdBean.setType(2);
        RequestManager.getUserEngine().changeCardPassword(setPwdBean, new CallBack() {

            @Override
            public void onSuccess(String json) {
                MyToastUtils.showShortToast(ForgetPayPwd.this, "设置成功");
                Intent intent = new Intent();
                // A result code equal to SetPwdAct's request code tells it the password was set.
                setResult(SetPwdAct.REQUEST_CODE, intent);
                finish();
            }

            @Override
            public void onError(String msg) {
                MyToastUtils.showShortToast(ForgetPayPwd.this, msg);
                // 重新输入新密码
                setTitleText("输入新密码");
                passwordView.clearPassword();
                // Returns to step 1 with both stored entries cleared, so the next two entries form
                // a new pair; the grid stays visible.
                step = 1;
                firstPayPwd = "";
                secondPayPwd = "";
            }

            @Override
            public void onEmpty(String msg) {

            }
        });
    }
}
