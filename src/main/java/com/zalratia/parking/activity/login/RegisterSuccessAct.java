/*
 * Shows the screen after a successful registration, with two ways on. Both first close the
 * LoginAct that AppManager holds, then open the next screen and finish this one. The route to
 * MainActivity also sends the mine-fragment broadcast, with no extras.
 */
package com.zalratia.parking.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.R;
import com.zalratia.parking.activity.MainActivity;
import com.zalratia.parking.activity.mine.car.BindingPlatesAct;
import com.zalratia.parking.base.BaseActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class RegisterSuccessAct extends BaseActivity {

    @Override
    public void initView() {
        setContentView(R.layout.act_registersuccess);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Both cases close LoginAct first, so Back from the next screen does not return to the login
     * form.
     */
    @OnClick({R.id.tv_gomain, R.id.tv_gobindcar})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gomain:
                AppManager.getInstance().finishActivityOfClass(LoginAct.class);
                openActivity(MainActivity.class);
                sendBroadcast(new Intent("com.zalratia.parking.fragment.minefragment"));
                finish();
                break;
            case R.id.tv_gobindcar:
                AppManager.getInstance().finishActivityOfClass(LoginAct.class);
                openActivity(BindingPlatesAct.class);
                finish();
                break;
            default:
                break;
        }
    }
}
