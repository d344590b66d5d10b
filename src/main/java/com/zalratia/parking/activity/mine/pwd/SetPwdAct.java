/*
 * Sets or changes the payment password through a small state machine held in step. With no stored
 * password (bankPassword empty) the user requests an SMS code, submits the four-character code
 * (step -1), types six digits (step 1) and retypes them (step 2), which sends addCardPassword.
 * With a stored password the user types the old one, checked against bankPassword by MD5 digest
 * (step 1), then the new one (step 2) and its confirmation (step 3), which sends
 * changeCardPassword. A Timer counts down the resend button through the Handler, and every exit
 * path returns result code 301 to the caller with a "pwd" extra where one is set.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.MyBaseInfoBean;
import com.zalratia.parking.entity.SetPwdBean;
import com.zalratia.parking.entity.UserBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.MD5;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.jungly.gridpasswordview.GridPasswordView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 支付密码的设置
 */
public class SetPwdAct extends BaseActivity {
    /**
     * Used both to start ForgetPayPwd and as the result code that onActivityResult waits for.
     */
    public static final int REQUEST_CODE = 666;
    @ViewInject(R.id.btn_commit)
    private Button commitButton;
    @ViewInject(R.id.rl_setPwd)
    RelativeLayout setPwdLayout;
    @ViewInject(R.id.pswView)
    GridPasswordView passwordView;
    @ViewInject(R.id.tv_code)
    TextView sendCodeView;
    @ViewInject(R.id.tv_content)
    TextView contentView;
    @ViewInject(R.id.tv_foegetPwd)
    private TextView forgetPwdView;
    /**
     * Meaning depends on the flow: when changing, firstPwd is the old password, secondPwd the new
     * one, thirdPwd its confirmation; when setting, firstPwd is the new password and secondPwd its
     * confirmation.
     */
    String firstPwd;
    String secondPwd;
    String thirdPwd;
    @ViewInject(R.id.et_code)
    private EditText codeEdit;
    // -1初始 1输入密码/确认原密码 2输入新密码 3确认新密码
    Integer step = -1;
    // 默认60秒不能发送
    int countdown = 60;
    Timer timer;
    MyTimerTask timerTask;
    private MyBaseInfoBean baseInfo;
    /**
     * Compared against the MD5 digest of what the user types, so it holds a digest, and its
     * emptiness picks the flow.
     */
    private String bankPassword; // 支付密码
    private String mobile; // 手机号码

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // what carries the remaining seconds sent by MyTimerTask; 0 ends the countdown,
            // re-enables the button and stops the timer.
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

    @Override
    public void initView() {
        setContentView(R.layout.act_setpwd);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        baseInfo = (MyBaseInfoBean) getIntent().getSerializableExtra(
                "MyBaseInfoBean");
        // Read from the MyBaseInfoBean extra the caller must supply; the activity cannot start
        // without it.
        bankPassword = baseInfo.getBank_password();
        mobile = baseInfo.getMobile();
        // 没有设置密码，则直接发送验证码设置新密码
        if (TextUtils.isEmpty(bankPassword)) {
            setTitleText("设置支付密码");
            // 已经设置密码
        } else {
            step = 1;// 进入第一步确认原密码环节
            setTitleText("修改支付密码");
            contentView.setText("请输入原密码");
            // Changing skips the SMS step entirely: the code layout is hidden and password entry
            // starts at step 1.
            setPwdLayout.setVisibility(View.GONE);
            passwordView.setVisibility(View.VISIBLE);
            forgetPwdView.setVisibility(View.VISIBLE);
        }

    }

    @OnClick({R.id.tv_code, R.id.tv_foegetPwd, R.id.rl_back, R.id.btn_commit})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:                      // 发送验证码
                if (!ParkingUtils.isFastDoubleClick()) {
                    // Disabled until the countdown ends or the send request reports empty or
                    // error, so only one request is in flight.
                    sendCodeView.setEnabled(false);
                    sendCode();
                }
                break;
            case R.id.tv_foegetPwd:                // 忘记密码
                Intent intent = new Intent(SetPwdAct.this, ForgetPayPwd.class);
                intent.putExtra("mobile", mobile);
                // The result comes back through onActivityResult, which closes this screen when
                // ForgetPayPwd answers with REQUEST_CODE.
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.rl_back:                      // 回退
                Intent data = new Intent();
                // Backing out reports 301 with an empty password so the caller can tell nothing
                // was set.
                data.putExtra("pwd", "");
                setResult(301, data);
                finish();
                break;
            case R.id.btn_commit:                   // 确认按钮
                onCommit();
                break;
        }
    }

    /**
     * 确认按钮要根据当前支付密码的状况和已经进入的步骤分情况处理
     */
    private void onCommit() {
        // Every branch is guarded by isFastDoubleClick so a double tap cannot advance two steps or
        // send twice; step 3 is reachable only when changing.
        if (TextUtils.isEmpty(bankPassword)) {// 还没有设置过支付密码
            if (step == -1) {
                // 初始状态提交验证码
                if (!ParkingUtils.isFastDoubleClick()) {
                    submitCode();
                }
            } else if (step == 1) {
                // 第一次输入的密码进行确认
                if (!ParkingUtils.isFastDoubleClick()) {
                    confirmFirstPwd();
                }
            } else if (step == 2) {
                // 第二次输入的密码进行确认
                if (!ParkingUtils.isFastDoubleClick()) {
                    confirmSecondPwd();
                }
            }
        } else {// 已经设置过支付密码
            if (step == 1) {// 步骤1确认原密码是否正确
                if (!ParkingUtils.isFastDoubleClick()) {
                    confirmFirstPwd();
                }
            } else if (step == 2) {// 步骤2确认新密码输入是否正确
                if (!ParkingUtils.isFastDoubleClick()) {
                    confirmSecondPwd();
                }
            } else if (step == 3) {// 步骤3确认新密码
                if (!ParkingUtils.isFastDoubleClick()) {
                    submitNewPwd();
                }
            }
        }
    }

    /**
     * 重置60秒延迟
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            // Sends the current value then decrements: the first tick, at delay 0, shows "60秒",
            // and the tick sixty seconds later sends 0, which stops the timer.
            handler.sendEmptyMessage(countdown--);
        }

    }

    /**
     * 向注册手机号发送验证码
     */

    private void sendCode() {
        UserBean user = new UserBean();
        user.setMobile(mobile);
        user.setFun_type(4);
        RequestManager.getUserEngine().sendCode(user, new CallBack() {
            @Override
            public void onSuccess(String msg) {
                // Reset before scheduling so a resend after the first countdown starts from 60
                // again instead of below zero.
                countdown = 60;
                timer = new Timer();
                timerTask = new MyTimerTask();
                // A new Timer per successful send; the previous one was already cancelled when its
                // countdown reached 0.
                timer.schedule(timerTask, 0, 1000);
                contentView.setText("验证码已发往你手机");
            }

            @Override
            public void onEmpty(String msg) {
                sendCodeView.setEnabled(true);
            }

            @Override
            public void onError(String msg) {
                MyToastUtils.showShortToast(SetPwdAct.this, msg);
                sendCodeView.setEnabled(true);
            }
        });
    }

    /**
     * 提交验证码
     */
    private void submitCode() {
        // Only a code of exactly four characters is sent to checkCode.
        if (TextUtils.isEmpty(codeEdit.getText().toString())
                || codeEdit.getText().toString().length() != 4) {
            MyToastUtils.showShortToast(SetPwdAct.this, "请输入正确验证码");
            return;
        }
        SetPwdBean pwd = new SetPwdBean();
        pwd.setSign_id(SpUserUtil.getSignId(this));
        pwd.setValCode(codeEdit.getText().toString());
        pwd.setType(null);
        RequestManager.getUserEngine().checkCode(pwd, new CallBack() {
            @Override
            public void onSuccess(String msg) {
                // The server accepted the code; it stays in codeEdit because confirmSecondPwd
                // sends it again with the new password.
                showPayPwdInput();
            }

            @Override
            public void onEmpty(String msg) {

            }

            @Override
            public void onError(String msg) {
                MyToastUtils.showShortToast(SetPwdAct.this, msg);
            }
        });

    }

    /**
     * 验证码输入成功后，显示支付密码输入方式
     */

    final void showPayPwdInput() {
        AnimationUtils util = new AnimationUtils();
        Animation animation = util.loadAnimation(SetPwdAct.this, R.anim.login_tv);
        setPwdLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // step moves to 1 only when the fade ends, so the password view appears after the
                // code layout is gone.
                step = 1;// 进入第一步提示
                setPwdLayout.clearAnimation();
                setPwdLayout.setVisibility(View.GONE);
                contentView.setText("请输入您的密码");
                passwordView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 在第一步骤确认输入的原密码
     */

    private void confirmFirstPwd() {

        if (TextUtils.isEmpty(passwordView.getPassWord())
                || passwordView.getPassWord().length() != 6) {
            MyToastUtils.showShortToast(SetPwdAct.this, "请输入完整的密码");
            return;
        }
        // In the set flow this is just stored; the real check comes when the second entry must
        // match it.
        firstPwd = passwordView.getPassWord();
        if (TextUtils.isEmpty(bankPassword)) {// 为了方便提示用户设置的是什么
            step = 2;
            contentView.setText("请确认您的密码");
        } else {
            // Hashes the typed digits and compares with the stored digest; on mismatch the input
            // is cleared and step stays at 1.
            if (!TextUtils.equals(MD5.getMessageDigest(firstPwd.getBytes()),
                    bankPassword)) {
                MyToastUtils.showShortToast(SetPwdAct.this, "您输入的原密码有误");
                passwordView.clearPassword();
                return;
            }
            step = 2;
            forgetPwdView.setVisibility(View.GONE);
            contentView.setText("请输入新密码");
        }
        passwordView.clearPassword();
    }

    private void confirmSecondPwd() {
        if (TextUtils.isEmpty(passwordView.getPassWord())
                || passwordView.getPassWord().length() != 6) {
            MyToastUtils.showShortToast(SetPwdAct.this, "请输入完整的密码");
            return;
        }
        secondPwd = passwordView.getPassWord();

        // When changing, the second entry is the new password and only moves on to the
        // confirmation step.
        if (!TextUtils.isEmpty(bankPassword)) {
            contentView.setText("请确认新密码");
            step = 3;
            passwordView.clearPassword();
        } else {
            // On mismatch step stays at 2 and the entry is not cleared, so the user edits it and
            // commits again.
            if (!TextUtils.equals(firstPwd, secondPwd)) {
                MyToastUtils.showShortToast(SetPwdAct.this, "两次输入密码不一致");
            } else {
                // 首次设置密码，没有旧密码，所有提交所有信息到后台
                SetPwdBean pwd = new SetPwdBean();
                pwd.setSign_id(SpUserUtil.getSignId(this));
                // Sends the code verified earlier together with the new password.
                pwd.setValCode(codeEdit.getText().toString());
                pwd.setPassword(secondPwd);
                pwd.setType(null);
                RequestManager.getUserEngine().addCardPassword(pwd,
                        new CallBack() {
                            @Override
                            public void onSuccess(String msg) {
                                MyToastUtils.showShortToast(SetPwdAct.this, "设置成功");
                                Intent intent = new Intent();
                                intent.putExtra("pwd", secondPwd);
                                // Returns the plain new password to the caller in "pwd".
                                setResult(301, intent);
                                finish();
                            }

                            @Override
                            public void onEmpty(String msg) {

                            }

                            @Override
                            public void onError(String msg) {
                                MyToastUtils.showShortToast(SetPwdAct.this, msg);

                            }
                        });
            }
        }
    }

    /**
     * 提交新密码，更新数据
     */
    private void submitNewPwd() {

        // Read before validation, but nothing uses it unless it passes the six-digit check below.
        thirdPwd = passwordView.getPassWord();
        if (TextUtils.isEmpty(passwordView.getPassWord())
                || passwordView.getPassWord().length() != 6) {
            MyToastUtils.showShortToast(SetPwdAct.this, "请输入完整的密码");
            return;
        }
        if (!TextUtils.equals(secondPwd, thirdPwd)) {
            MyToastUtils.showShortToast(SetPwdAct.this, "两次输入密码不一致");
        } else {
            SetPwdBean pwd = new SetPwdBean();
            pwd.setSign_id(SpUserUtil.getSignId(this));
            // The old password is sent as typed, not as its digest.
            pwd.setOld_pd(firstPwd);
            pwd.setNew_pd(thirdPwd);
            pwd.setType(1);
            RequestManager.getUserEngine().changeCardPassword(pwd, new CallBack() {
                @Override
                public void onSuccess(String msg) {
                    MyToastUtils.showShortToast(SetPwdAct.this, "设置成功");
                    Intent intent = new Intent();
                    intent.putExtra("pwd", thirdPwd);
                    setResult(301, intent);
                    finish();
                }

                @Override
                public void onEmpty(String empty) {

                }

                @Override
                public void onError(String msg) {
                    // Any failure restarts the change flow at the old password with all three
                    // entries wiped, so a retry cannot reuse stale values.
                    MyToastUtils.showShortToast(SetPwdAct.this, msg);
                    contentView.setText("请输入原密码");
                    passwordView.clearPassword();
                    step = 1;
                    firstPwd = "";
                    secondPwd = "";
                    thirdPwd = "";
                }
            });

        }

    }

    /**
     * 在忘记密码可以找回密码之后必须重新输入新的密码， 本界面必须上级Activity跳入
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a ForgetPayPwd result equal to REQUEST_CODE (666) closes this screen, returning 301
        // without a "pwd" extra.
        if (requestCode == resultCode) {
            setResult(301, new Intent());
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            // Stops the timer thread so it cannot post ticks after the views are gone.
            timer.cancel();
        }
        // Drops ticks already queued, since handleMessage touches sendCodeView and timer.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
