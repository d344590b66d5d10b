/*
 * Turns an XML payment message into a WeChat pay request and passes it to the WeChat app.
 * getInstance lazily creates one shared instance. wxPay parses the message into a WxBean and
 * builds an IWXAPI for its appid. It then checks the app's supported API level: if high enough, it
 * registers the appid and sends the request, otherwise it shows a toast. Any exception along the
 * way is printed and swallowed.
 */
package com.zalratia.parking.utils;

import android.app.Activity;

import com.zalratia.parking.entity.WxBean;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * 微信支付
 * 
 */
public class WXPayUtil {

	private static WXPayUtil instance;

	public static WXPayUtil getInstance() {
		if (instance == null) {
			instance = new WXPayUtil();
		}
		return instance;
	}

	public void wxPay(Activity activity, String message) {
		try {
			// The message is read as UTF-8 bytes so the XML parser gets a stream; the fields of
			// wxBean are filled in place by the parse.
			InputStream in = new ByteArrayInputStream(message.getBytes("UTF-8"));
			WxBean wxBean = new WxBean();
			XmlComonUtil.streamText2Model(in, wxBean);
			IWXAPI api = WXAPIFactory.createWXAPI(activity, wxBean.appid);
			// Pay requests are sent only when the app's supported API level reaches the SDK's
			// pay-support constant.
			boolean sIsWXAppInstalledAndSupported1 = api
					.getWXAppSupportAPI() >= com.tencent.mm.sdk.constants.Build.PAY_SUPPORTED_SDK_INT;
			if (sIsWXAppInstalledAndSupported1) {
				PayReq req = new PayReq();
				req.appId = wxBean.appid;
				req.partnerId = wxBean.partnerid;
				req.prepayId = wxBean.prepayid;
				req.nonceStr = wxBean.noncestr;
				req.timeStamp = wxBean.timestamp;
				// The package value and extData are fixed strings; only the other fields come from
				// the parsed message.
				req.packageValue = "Sign=WXPay";
				req.sign = wxBean.sign;
				req.extData = "app data";
				// 注册到微信
				api.registerApp(wxBean.appid);
				api.sendReq(req);
			} else {
				MyToastUtils.showShortToast(activity, "当前版本微信不支持微信支付");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
