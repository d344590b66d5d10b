/*
 * Entry screen that sends the first launch to the guide screen, clearing the first-launch flag,
 * and otherwise shows the splash layout with the app version before opening MainActivity after
 * 1000 ms. onDestroy clears the shared handler so the delayed start cannot fire after the screen
 * is gone.
 */
package com.zalratia.parking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * @desc：启动页
 * 
 */
public class SplashAct extends BaseActivity {
	@ViewInject(R.id.tv_version)
	private TextView versionText;
	@ViewInject(R.id.rl_splash)
	private RelativeLayout splashLayout;
	private final Handler handler = new Handler();

	@Override
	public void initView() {
		setContentView(R.layout.act_splash);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		if (SpUtils.getIsFirst(this)) {
			Intent intent = new Intent(this, GuideAct.class);
			// Clearing the flag before leaving means every later launch takes the splash path.
			SpUtils.setIsFirst(this, false);
			startActivity(intent);
			finish();
		} else {
			splashLayout.setVisibility(View.VISIBLE);
			versionText.setText(ParkingUtils.getAppVersion(this));
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(SplashAct.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			}, 1000);
		}
	}

	@Override
	protected void onDestroy() {
		// Passing null removes all pending runnables, including the delayed MainActivity start if
		// the user leaves within the first second.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
