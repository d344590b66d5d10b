/*
 * Shows the shipment tracking of an invoice in a WebView. The tracking page address is built from
 * the express name and number of the InvoiceHistoryBean passed as the "bean" extra. The page is
 * loaded with zoom and JavaScript on, and links stay inside the view. The back key steps back
 * through the page history before it leaves the screen.
 */
package com.zalratia.parking.activity.mine.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.InvoiceHistoryBean;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CheckOrderAct extends BaseActivity {

    @ViewInject(R.id.web_view)
    private WebView setLayout;
    private String url;
    @Override
    public void initView() {
        setContentView(R.layout.act_webview);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("物流信息");
        Intent intent = getIntent();
        if (intent != null) {
            InvoiceHistoryBean bean = (InvoiceHistoryBean) intent.getSerializableExtra("bean");
            if (bean != null) {
                // The values are appended without URL encoding. For example, express name "X" and
                // number "123" give ...?type=X&postid=123.
                url = "http://m.kuaidi100.com/index_all.html?type=" + bean.getExpress_name() + "&postid="
                        + bean.getExpress_no();
            }
        }
        WebSettings webSettings = setLayout.getSettings();
        // Wide viewport together with overview mode scales the page out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // JavaScript is enabled above, so any interface registered under this name is removed
        // before the page loads.
        setLayout.removeJavascriptInterface("searchBoxJavaBridge_");
        setLayout.requestFocusFromTouch();
        setLayout.loadUrl(url);
        // Returning true after loading the link in the same view keeps every navigation inside
        // this WebView, so the history that onBackPressed walks is built here.
        setLayout.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Pops one page of history per press, and closes the activity only when there is nothing
        // left to go back to.
        if (setLayout.canGoBack()) {
            setLayout.goBack();
        } else {
            super.onBackPressed();
        }
    } //设置返回键动作

}
