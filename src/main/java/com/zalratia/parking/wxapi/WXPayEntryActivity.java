/*
 * Receives WeChat Pay results. WeChat launches this activity, the API handler routes the intent to
 * onResp, and a successful payment is reported to the server before the activity closes. Failures
 * and cancellations broadcast a pay-failed intent, show a toast and finish. The report reads the
 * payment id and pay type from GlobalParams, so both must be set before payment starts.
 */
package com.zalratia.parking.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.zalratia.parking.GlobalParams;
import com.zalratia.parking.R;
import com.zalratia.parking.entity.PayBackBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI wxApi;
    private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Non-cancelable so the user cannot dismiss it before WeChat answers; onResp cancels it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在调起微信支付，请稍后...");
		progressDialog.setCancelable(false);
		progressDialog.show();

        wxApi = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wx_appid));
        wxApi.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replaces the stored intent so later getIntent calls see the new result rather than the
		// one that started the activity.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

    @Override
    public void onResp(BaseResp resp) {
		// 5: 微信支付的回调
		if (resp.getType() == 5) {
			progressDialog.cancel();
			// Codes other than 0, -1 and -2 close the dialog but leave the activity open.
			switch (resp.errCode) {
			case 0:
				reportPaymentResult();
				break;

			case -1:
				sendBroadcast(new Intent("com.zalratia.parking.activity.payfailed"));
				MyToastUtils.showShortToast(this, "支付失败");
				finish();
				break;

			case -2:
				sendBroadcast(new Intent("com.zalratia.parking.activity.payfailed"));
				MyToastUtils.showShortToast(this, "支付已取消");
				finish();
				break;
			}
		}
		
        
    }

	/**
	 * Sends the result to the server through payByWeixin. The activity stays open until one of the
	 * callbacks finishes it.
	 */
	private void reportPaymentResult() {
		PayBackBean bean = new PayBackBean();
		bean.setPayment_id(GlobalParams.wxPaymentId);
		bean.setSign_id(SpUserUtil.getSignId(this));
		bean.setSource(1);
		
		
		bean.setType(GlobalParams.wxPayType);
		
		RequestManager.getUserEngine().payByWeixin(bean, new CallBack() {

			@Override
			public void onSuccess(String response) {
				// Each pay type notifies its own screen; any other type just finishes.
				if (GlobalParams.wxPayType == 1) {//如果是充值
					sendBroadcast(new Intent("com.zalratia.parking.activity.rechargeselect"));
				} else if (GlobalParams.wxPayType == 3) {//如果是缴费
					sendBroadcast(new Intent("com.zalratia.parking.activity.payment"));
				} else if (GlobalParams.wxPayType == 2) {//如果是结算
					sendBroadcast(new Intent("com.zalratia.parking.activity.settlement"));
				}
				finish();
			}

			@Override
			public void onError(String response) {
				sendBroadcast(new Intent("com.zalratia.parking.activity.payfailed"));
				MyToastUtils.showShortToast(WXPayEntryActivity.this, response);
				finish();
			}

			@Override
			public void onEmpty(String response) {
				sendBroadcast(new Intent("com.zalratia.parking.activity.payfailed"));
				finish();
			}
		});
	}
}
