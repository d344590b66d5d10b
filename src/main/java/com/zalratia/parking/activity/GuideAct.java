/*
 * Shows the intro pages in a ViewPager: initView sets the layout that holds vp_guide, and initData
 * attaches an adapter that builds each page when the pager needs it.
 */
package com.zalratia.parking.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.fragment.GuideFragment;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 引导页: three GuideFragment pages; the last page's button opens MainActivity.
 */
public class GuideAct extends BaseActivity {

	@ViewInject(R.id.vp_guide)
	private ViewPager guidePager;

	@Override
	public void initView() {
		setContentView(R.layout.act_guide);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		guidePager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				GuideFragment fragment = new GuideFragment();
				// The index travels as the "position" argument, which the fragment keeps when the
				// system recreates it.
				Bundle args = new Bundle();
				args.putInt("position", position);
				fragment.setArguments(args);
				return fragment;
			}

			@Override
			public int getCount() {
				// A fixed three pages, so positions 0 to 2.
				return 3;
			}
		});
	}
}
