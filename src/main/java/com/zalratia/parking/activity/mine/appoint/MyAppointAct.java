/*
 * Shows the user's current and past appointments as two fragments in one container, switching
 * between them through the title radio group, and offers a button that opens the map screen to add
 * a new appointment. initData registers the switch listener first, then recovers any fragments the
 * fragment manager has kept, then checks the left button, which creates or shows the
 * current-appointment fragment. Only one fragment is visible at a time, because every switch hides
 * both before adding or showing the chosen one.
 */
package com.zalratia.parking.activity.mine.appoint;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.R;
import com.zalratia.parking.activity.park.MapAct;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.fragment.myappoint.AppointFragment;
import com.zalratia.parking.fragment.myappoint.HistoryFragment;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * desc   : 我的预约界面（当前/历史）
 */
public class MyAppointAct extends BaseActivity {
	FragmentManager fragmentManager;
	AppointFragment appointFragment;
	HistoryFragment historyFragment;
	@Override
	public void initView() {
		setContentView(R.layout.act_myappoint);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitleButtons("当前","历史");
		setTitleText("我的预约");
		titleRadioGroup.setVisibility(View.GONE);
		titleRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// 开启事务
						fragmentManager = getSupportFragmentManager();
						FragmentTransaction transaction = fragmentManager
								.beginTransaction();
						// Both fragments are hidden first so the chosen one is the only visible
						// child of myappoint_fl; without this the previous fragment would stay on
						// screen under the new one.
						hideFragments(transaction);

						switch (checkedId) {
							case R.id.title_left:// 显示当前预约

								if (appointFragment == null) {
									appointFragment = new AppointFragment();
									transaction.setCustomAnimations(
											R.anim.fragment_left_in,
											R.anim.fragment_left_out);
									// The tag "appoint" must match the findFragmentByTag lookup in
									// initData, or a restored fragment would not be found and a
									// second copy would be added on the next check.
									transaction.add(R.id.myappoint_fl, appointFragment, "appoint");
								} else {
									transaction.setCustomAnimations(
											R.anim.fragment_left_in,
											R.anim.fragment_left_out);
									transaction.show(appointFragment);
								}
								break;
							case R.id.title_right:// 显示历史预约
								if (historyFragment == null) {
									historyFragment = new HistoryFragment();
									transaction
											.setCustomAnimations(
													R.anim.fragment_right_in,
													R.anim.fragment_right_out);
									// The tag "history" follows the same rule and must match its
									// lookup in initData.
									transaction.add(R.id.myappoint_fl, historyFragment, "history");
								} else {
									transaction
											.setCustomAnimations(
													R.anim.fragment_right_in,
													R.anim.fragment_right_out);
									transaction.show(historyFragment);
								}
								break;
						}

						// Allows the commit even after the activity's state has been saved; such a
						// change may be lost if the activity is later restored.
						transaction.commitAllowingStateLoss();
					}
				});
		// Checking the left button fires the listener above, so the current-appointment fragment
		// is created and shown on entry. This must run after the listener is set. Fragments
		// restored with the screen are found by their tags.
		fragmentManager = getSupportFragmentManager();
		appointFragment = (AppointFragment) fragmentManager.findFragmentByTag("appoint");
		historyFragment = (HistoryFragment) fragmentManager.findFragmentByTag("history");
		titleRadioGroup.check(R.id.title_left);
			AppManager.getInstance().pushActivity(this);
	}
	/**
	 * The null checks cover fragments not created yet; on first entry both are still null when the
	 * left button is checked.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (appointFragment != null) {
			transaction.hide(appointFragment);
		}
		if (historyFragment != null) {
			transaction.hide(historyFragment);
		}
	}
	@OnClick({R.id.add_appoint})
	public void OnClick(View view){
		switch (view.getId()){
			case R.id.add_appoint:
				//添加预约
				Bundle bundle =new Bundle();
				bundle.putString("map_title","预约停车");
				// Passes a title and map_type 1 to MapAct; what the type selects is decided there.
				bundle.putInt("map_type", 1);
				openActivity(MapAct.class,bundle);

				break;
			default:break;
		}

	}

}
