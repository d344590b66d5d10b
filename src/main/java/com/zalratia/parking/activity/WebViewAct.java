package com.zalratia.parking.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.AdBean;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 网页: shows the "web_url" extra, or the link of the AdBean put under that key; "web_type" picks
 * the title.
 */
public class WebViewAct extends BaseActivity {

	@ViewInject(R.id.web_view)
	WebView webView;

	@Override
	public void initView() {
		setContentView(R.layout.act_webview);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		int webType = getIntent().getIntExtra("web_type", 0);
		String url;
		if (webType == 1) {// 广告: the AdBean itself comes under "web_url"
			AdBean ad = getIntent().getParcelableExtra("web_url");
			url = ad == null ? null : ad.getUrl();
		} else {
			url = getIntent().getStringExtra("web_url");
		}
		String[] titles = {"资讯详情", "活动详情", "优惠券", "用户协议", "积分规则", "违章查询说明", "月租说明", "关于我们"};
		setTitleText(webType >= 0 && webType < titles.length ? titles[webType] : titles[0]);
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		// Links open inside this view, not in the system browser.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
