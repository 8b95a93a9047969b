/*
 * Hosts a service-detail H5 page inside a BaseFragment with the native header hidden, so the page
 * draws its own title bar using the status bar height passed in the URL. A wait dialog covers
 * loading until the page finishes or an SSL error arrives. Subclasses override only getPageUrl to
 * reuse this setup. Back goes through web history first and returns false once none is left.
 */
package com.ralbelio.ajjzr.fragments.findservice;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.utils.Comments;
import com.ralbelio.ajjzr.utils.DensityUtils;
import com.ralbelio.ajjzr.view.MyWebView;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.utils.AppUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;

/**
 * 服务详情 H5 页面。参数：typeId 服务ID，detPage 详情样式（可无），target 来源
 */
public class FindServiceWebviewFragment extends BaseFragment {

    MyWebView webview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setAddToCurrentFragment(false);
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fg_webview, null);
    }

    @Override
    public void findViews() {
        webview = contentView.findViewById(R.id.webview);
    }

    @Override
    public void initHeader() {
        header.setVisibility(View.GONE);
    }

    @Override
    public void initContent() {
        //H5 页面自己画标题栏，传入状态栏高度（dp）
        float barh = DensityUtils.pxdp(getContext(), AppUtil.getStatusBarHeight(getContext()));
        // Shown before initPage so that either callback below can hide it.
        showWaitDialog();
        webview.initPage(new MyWebView.PageClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Hidden before delegating, so the dialog is cleared on this path whatever the
                // superclass does with the error.
                hideWaitDialog();
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideWaitDialog();
            }
        });
        webview.loadUrl(getPageUrl(barh));
    }

    /**
     * 要加载的页面地址
     */
    protected String getPageUrl(float barh) {
        // _barh_ always comes first, so the other keys can be appended with &. Example: barh 24.0
        // and typeId "12" give SERVICE_DETAIL?_barh_=24.0&typeId=12.
        String url = Comments.SERVICE_DETAIL + "?_barh_=" + barh;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Keys are added in this fixed order and skipped when absent or empty. Uri.encode
            // escapes each value so a & or = inside it cannot split the query.
            for (String key : new String[]{"typeId", "detPage", "target"}) {
                String value = bundle.getString(key);
                if (!TextUtils.isEmpty(value)) {
                    url += "&" + key + "=" + Uri.encode(value);
                }
            }
        }
        return url;
    }

    @Override
    public void setListener() {

    }

    @Override
    public boolean onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        // False tells the caller that Back was not consumed here.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            webview.destroy();
        }
    }
}
