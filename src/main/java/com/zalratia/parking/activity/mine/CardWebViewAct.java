/*
 * Asks the server, through openCard with the user's sign id and the bank extra, for the page that
 * binds a bank card, then shows the returned markup in a WebView. A non-cancelable progress dialog
 * covers the request until any callback outcome closes it. Links open inside the same WebView,
 * pages with certificate errors are not loaded, and the system back key steps through WebView
 * history first. The back layout sends two broadcasts and closes the screen.
 */
package com.zalratia.parking.activity.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.CardListResult;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定银行卡
 * 
 */
public class CardWebViewAct extends BaseActivity {

	@ViewInject(R.id.web_view)
	WebView webView;

	ProgressDialog loadingDialog;
	@ViewInject(R.id.rl_back)
	private RelativeLayout backLayout;
	private String bankName;

	@Override
	public void initView() {
		setContentView(R.layout.act_webview);
	}

	@Override
	public void initData(Bundle arg0) {
		loadingDialog=new ProgressDialog(this);
		loadingDialog.setMessage("请稍后...");
		// Not cancelable, so the user cannot dismiss it while the request runs; each callback
		// branch cancels it.
		loadingDialog.setCancelable(false);
		setTitleText("绑定银行卡");
		bankName=getIntent().getStringExtra("bank");
		loadCardResult();
		
		
		WebSettings webSettings = webView.getSettings();
		// Wide viewport together with overview mode fits the page width to the screen, and zoom
		// controls let the user enlarge it.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);

		// Removes the named JavaScript interface from the WebView, since JavaScript is enabled
		// just above.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.requestFocusFromTouch();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.i(url);

				view.loadUrl(url);
				return true;
			}
			
			// Calling cancel stops the load on any certificate problem instead of proceeding.
			@Override
			public void onReceivedSslError(WebView view,
					 SslErrorHandler handler, SslError error) {
				// 证书无效时不继续加载
				 handler.cancel();
			}
		});
		webView.reload();
		
		// Sends both broadcasts before finishing, and it skips WebView history, unlike
		// onBackPressed.
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendBroadcast(new Intent(
						"com.zalratia.parking.fragment.minefragment"));
				sendBroadcast(new Intent(
						"com.zalratia.parking.activity.bindcard"));
				finish();
				
			}
		});

	}

	private void loadCardResult() {
		
		loadingDialog.show();
		CardListResult result = new CardListResult();
		result.setSign_id(SpUserUtil.getSignId(this));
		result.setBank_name(bankName);
		RequestManager.getUserEngine().openCard(result,
				new CallBack() {
					@Override
					public void onSuccess(String t) {
						try {
							JSONObject jsonObject = new JSONObject(t)
									.getJSONObject("object");
							// The "result" value is treated as HTML and loaded as text/html data
							// with about:blank as its base URL, not fetched as an address.
							String url=jsonObject.getString("result");
							webView.loadDataWithBaseURL("about:blank", url, "text/html", "utf-8", null);
							loadingDialog.cancel();
						} catch (JSONException e) {
							e.printStackTrace();
							loadingDialog.cancel();
						}
					}

					@Override
					public void onEmpty(String errorCode) {
						loadingDialog.cancel();
					}

					@Override
					public void onError(String msg) {
						loadingDialog.cancel();
						MyToastUtils.showShortToast(CardWebViewAct.this, msg);
					}
				});
	}

	/**
	 * Goes back one page while the WebView has history, and leaves the activity only when it has
	 * none.
	 */
	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

}
