// Stand-in for the WeChat SDK's WXAPIFactory, a billing service that answers unpaid.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.Build;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * sendReq(PayReq) opens the app's wxapi.WXPayEntryActivity, whose handleIntent then hears errCode -2
 * (user cancelled). Only a test's own nextPayResult call makes the next answer another code (0: paid).
 */
public class WXAPIFactory {

    private static final String EXTRA_TYPE = "wxpay.type";
    private static final String EXTRA_ERR_CODE = "wxpay.errCode";
    private static final String EXTRA_TRANSACTION = "wxpay.transaction";
    private static final int CANCELLED = -2;

    private static Integer nextPayResult;

    public static IWXAPI createWXAPI(Context context, String appId) {
        // The appId is ignored here.
        return new WXApi(context);
    }

    /** For tests only: the error code the next pay request answers with; reset once used. */
    public static synchronized void nextPayResult(int errCode) {
        nextPayResult = errCode;
    }

    private static synchronized int takePayResult() {
        int result = nextPayResult == null ? CANCELLED : nextPayResult;
        nextPayResult = null;
        return result;
    }

    private static class WXApi implements IWXAPI {
        private final Context context;

        WXApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            // A fixed value here; the SDK reports the API level of the installed WeChat.
            return Build.PAY_SUPPORTED_SDK_INT;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Unlike the SDK, which hands the request to the WeChat app, this starts the app's own
            // WXPayEntryActivity at once, with the answer code already chosen before any user
            // action.
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.putExtra(EXTRA_TYPE, req.getType());
            intent.putExtra(EXTRA_ERR_CODE, takePayResult());
            intent.putExtra(EXTRA_TRANSACTION, req.transaction);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            final int type = intent.getIntExtra(EXTRA_TYPE, 0);
            BaseResp resp = new BaseResp() {
                @Override
                public int getType() {
                    return type;
                }
            };
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, CANCELLED);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
