/*
 * Hosts two tabs in R.id.framlayout, ParkmoreFragment under tag "parkmore" and RentalFragment
 * under tag "rental", switched through the title radio group. Each switch opens one transaction,
 * hides every fragment that exists, then either adds the chosen one the first time or shows it,
 * and commits. setTabSelected then restyles the two radio buttons to match. Existing fragments are
 * looked up by tag first, so a recreated activity reuses them rather than stacking new copies.
 */
package com.zalratia.parking.activity.mine.parklot;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.fragment.parklot.ParkmoreFragment;
import com.zalratia.parking.fragment.parklot.RentalFragment;

public class ParkRentalAct extends BaseActivity {

	/**
	 * Stays null until its tab is first shown, unless restored by its tag. After that the
	 * instance is kept and only hidden or shown, so its state survives tab switches.
	 */
	private Fragment parkmoreFragment;
    /**
     * Follows the same rule as parkmoreFragment, under tag "rental".
     */
    private Fragment rentalFragment;

	private FragmentManager fragmentManager;

	@Override
	public void initView() {
		setContentView(R.layout.act_myparking);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitleButtons("车位出租", "出租记录");
		fragmentManager = getSupportFragmentManager();
		// Without this lookup, a recreated activity would add a second copy on top of the fragment
		// the system restored.
		parkmoreFragment = fragmentManager.findFragmentByTag("parkmore");
		rentalFragment = fragmentManager.findFragmentByTag("rental");
		// Tab 0 is shown at start. The radio listener handles later switches, and any other
		// checkedId is ignored.
		showFragment(0);
		setTabSelected(0);
		titleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId){
					case R.id.title_left:
						showFragment(0);
						setTabSelected(0);
						break;
					case R.id.title_right:
						showFragment(1);
						setTabSelected(1);
						break;
				}
			}
		});
	}

	/**
	 * 指定哪个界面显示
	 */
	private void showFragment(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding everything first stops the previous tab from staying visible underneath. Hiding
		// the target is harmless, because the show that follows in the same transaction is applied
		// after it.
		hideFragments(transaction);
		switch (index) {
			case 0:
				if (parkmoreFragment == null) {
					parkmoreFragment = new ParkmoreFragment();
					// Custom animations apply only to operations added after they are set, so they
					// must come before add or show. Tab 0 uses the left animations and tab 1 the
					// right ones.
					transaction.setCustomAnimations(R.anim.fragment_left_in, R.anim.fragment_left_out);
					transaction.add(R.id.framlayout, parkmoreFragment, "parkmore");
				}
				else {
					transaction.setCustomAnimations(R.anim.fragment_left_in, R.anim.fragment_left_out);
					transaction.show(parkmoreFragment);
				}
				break;
			case 1:
				if (rentalFragment == null) {
					rentalFragment = new RentalFragment();
					transaction.setCustomAnimations(R.anim.fragment_right_in, R.anim.fragment_right_out);
					transaction.add(R.id.framlayout, rentalFragment, "rental");
				} else {
					transaction.setCustomAnimations(R.anim.fragment_right_in, R.anim.fragment_right_out);
					transaction.show(rentalFragment);
				}
				break;
		}
		// The field was assigned before this asynchronous commit, so a quick second switch finds
		// it non-null and shows it instead of adding it again.
		transaction.commit();
	}

	/**
	 * 隐藏所有的fragment
	 */
	private void hideFragments(FragmentTransaction transaction) {

		if (parkmoreFragment != null) {
            transaction.hide(parkmoreFragment);
        }
        if (rentalFragment != null) {
            transaction.hide(rentalFragment);
        }
	}

	/**
	 * Index 0 gives leftRadio the white background with blue text and rightRadio the selected
	 * background with white text; index 1 swaps the two. Any other index changes nothing.
	 */
	final void setTabSelected(int index) {
		switch (index) {
			case 0:
				rightRadio.setBackgroundResource(R.drawable.act_rb_select2);
				rightRadio.setTextColor(Color.parseColor("#ffffff"));
				leftRadio.setBackgroundResource(R.drawable.rb_white_bg1);
				leftRadio.setTextColor(Color.parseColor("#17a4e6"));
				break;

			case 1:
				leftRadio.setBackgroundResource(R.drawable.act_rb_select1);
				rightRadio.setBackgroundResource(R.drawable.rb_white_bg2);
				leftRadio.setTextColor(Color.parseColor("#ffffff"));
				rightRadio.setTextColor(Color.parseColor("#17a4e6"));
				break;
		}
	}

}
