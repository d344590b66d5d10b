// Stand-in for Alipay's PayTask, a billing service that answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * pay() returns resultStatus 6001 (user cancelled). Only a test's own nextPayResult call makes the next
 * answer another status ("9000": paid).
 */
public class PayTask {

    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus of the next payment; reset once used. */
    public static synchronized void nextPayResult(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus == null ? "6001" : nextResultStatus;
        nextResultStatus = null;
        return status;
    }

    /** Answers "resultStatus={..};memo={..};result={..}"; the result holds the order on success. */
    public String pay(String orderInfo, boolean showLoading) {
        String status = takeResultStatus();
        String memo = "9000".equals(status) ? "" : "6001".equals(status) ? "用户取消" : "支付失败";
        String result = "9000".equals(status) ? orderInfo : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }
}
