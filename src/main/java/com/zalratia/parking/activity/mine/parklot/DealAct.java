/*
 * Shows the sub-lease agreement page from IParkingUrl.dealPageUrl in a WebView, with JavaScript
 * and zoom enabled. Accepting opens ParklotInfoAct with "Lease" set to 0, and declining closes the
 * screen. Back steps through the page's own history before leaving.
 */
package com.zalratia.parking.activity.mine.parklot;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.https.IParkingUrl;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class DealAct extends BaseActivity {

    @ViewInject(R.id.web_view)
    private WebView webView;

    @Override
    public void initView() {
        setContentView(R.layout.act_deal);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("分租协议");
        // 得到webview的设置
        WebSettings webSettings = webView.getSettings();
        // 使用广视角模式
        webSettings.setUseWideViewPort(true);
        // 让页面适应手机大小
        webSettings.setLoadWithOverviewMode(true);
        // 支持JS
        webSettings.setJavaScriptEnabled(true);
        // Together with setSupportZoom below, this enables pinch zoom inside the page.
        webSettings.setBuiltInZoomControls(true);

        webSettings.setSupportZoom(true);
        //去除search_box_java_bredge_
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.requestFocusFromTouch();
        // 设置加载对方地址
        webView.loadUrl(IParkingUrl.dealPageUrl);
        // 设置不调用系统游览器点击连接时
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.reload();
    }

    @OnClick({R.id.btn_commit,R.id.btn_uncommit})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.btn_commit:
                Bundle b = new Bundle();
                b.putInt("Lease", 0);
                openActivity(ParklotInfoAct.class,b);
                break;
            case R.id.btn_uncommit:
                finish();
                break;
        }
    }


    /**
     * Links followed inside the agreement are undone one by one before the activity itself is
     * closed.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()){
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
