/*
 * Runs Alipay's PayTask on a new thread because pay blocks until the user finishes, then posts the
 * outcome back to the activity's UI thread. The status is pulled out of the result string: 9000 is
 * success, and 6001 and 8000 get their own toasts. Every status other than 9000, including an
 * empty one, calls failed().
 */
package com.zalratia.parking.utils;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

/**
 * Alipay: pays an order the server signed, off the main thread, and reports back on it.
 */
public class PayUtil {

	private static PayUtil instance;

	public static PayUtil getInstance() {
		if (instance == null) {
			instance = new PayUtil();
		}
		return instance;
	}

	public interface SuccessListener {
		void success();

		void failed();
	}

	public void zfbPay(final Activity activity, final String orderInfo, final boolean isShowPayLoading,
			final SuccessListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = new PayTask(activity).pay(orderInfo, isShowPayLoading);
				// The listener runs on the UI thread, after the toast, so it can touch views
				// directly.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String status = resultStatus(result);
						if ("9000".equals(status)) {
							MyToastUtils.showShortToast(activity, "支付成功");
							listener.success();
						} else {
							MyToastUtils.showShortToast(activity, "6001".equals(status) ? "支付已取消"
									: "8000".equals(status) ? "支付结果确认中" : "支付失败");
							listener.failed();
						}
					}
				});
			}
		}).start();
	}

	/** The status in a result like resultStatus={9000};memo={};result={...}. */
	private static String resultStatus(String result) {
		String key = "resultStatus={";
		// A null result, or one without the key, gives "", which counts as failure.
		int start = result == null ? -1 : result.indexOf(key);
		if (start < 0) {
			return "";
		}
		start += key.length();
		// For example, with "resultStatus={6001};memo={}", start moves past the 14-character key
		// and end is the first '}' after it, giving "6001".
		int end = result.indexOf('}', start);
		return end < 0 ? "" : result.substring(start, end);
	}
}
