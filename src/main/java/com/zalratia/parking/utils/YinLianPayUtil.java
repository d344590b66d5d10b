/*
 * Launches the UnionPay payment plugin for a given transaction number, through one lazily created
 * shared instance.
 */
package com.zalratia.parking.utils;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class YinLianPayUtil {

	private static YinLianPayUtil instance;

	/**
	 * @return the instance
	 */
	public static YinLianPayUtil getInstance() {
		if (instance == null) {
			instance = new YinLianPayUtil();
		}

		return instance;
	}

	/**
	 * @param activity
	 *            当前界面
	 * @param tn
	 *            流水号
	 */
	public void doStartUnionPayPlugin(Activity activity, String tn) {
		// tn and the fixed "00" argument go straight to UPPayAssistEx.startPayByJAR together with
		// the plugin activity class.
		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null,
				tn, "00");
	}

}
