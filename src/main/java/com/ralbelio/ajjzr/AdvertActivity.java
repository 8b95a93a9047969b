/*
 * Loads the page named by the launching intent's "url" extra into a MyWebView. Back walks the page
 * history first and finishes the activity only when no history is left.
 */
package com.ralbelio.ajjzr;

import android.app.Activity;
import android.os.Bundle;

import com.ralbelio.ajjzr.view.MyWebView;

/**
 * 启动页广告详情：在 WebView 中打开 extra "url" 的页面，返回时关闭（MainActivity 在 onActivityResult 中继续）
 */
public class AdvertActivity extends Activity {

    private MyWebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);
        webview = findViewById(R.id.advert_webview);
        webview.initPage(new MyWebView.PageClient());
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // webview is null here if onCreate stopped before findViewById assigned it.
        if (webview != null) {
            webview.destroy();
        }
        super.onDestroy();
    }
}
