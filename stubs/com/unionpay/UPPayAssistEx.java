// Stand-in for UnionPay's UPPayAssistEx, a billing service that answers unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * startPayByJAR opens the given pay activity for result, which hands the caller's onActivityResult
 * pay_result "cancel". Only a test's own nextPayResult call makes the next answer another one
 * ("success": paid).
 */
public class UPPayAssistEx {

    private static final int REQUEST_CODE = 10;
    public static final String EXTRA_PAY_RESULT = "pay_result";

    private static String nextPayResult;

    /** For tests only: the pay_result of the next payment; reset once used. */
    public static synchronized void nextPayResult(String payResult) {
        nextPayResult = payResult;
    }

    private static synchronized String takePayResult() {
        String result = nextPayResult == null ? "cancel" : nextPayResult;
        nextPayResult = null;
        return result;
    }

    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                    String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        intent.putExtra(EXTRA_PAY_RESULT, takePayResult());
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
