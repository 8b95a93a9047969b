/*
 * A WebView from the com.tencent.smtt SDK that sets cookies for a URL before loading it and offers
 * setup for app-hosted H5 pages. initPage turns on JavaScript, DOM storage and wide-viewport
 * fitting, then installs the given client. PageClient keeps followed links inside the view and
 * cancels pages with certificate errors. openOutsideLink lets callers send links outside
 * Comments.BASE_URL to the system browser.
 */
package com.ralbelio.ajjzr.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ralbelio.ajjzr.utils.Comments;
import com.ralbelio.ajjzr.utils.CookieUtils;

public class MyWebView extends WebView {
    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MyWebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }


    @Override
    public void loadUrl(String s){
        // Null or empty URLs are dropped before cookies are touched.
        if (TextUtils.isEmpty(s))
            return;
        // Cookies are set before the load, so the first request already carries them.
        CookieUtils.setCookie(s,getContext());
        super.loadUrl(s);
    }

    /**
     * Only the app's own pages may reach a page's js bridge: a link to another site opens in the
     * browser instead. Returns true when it did.
     */
    public boolean openOutsideLink(String url) {
        // This is a prefix match only: a URL that starts with BASE_URL stays in the view, and
        // false is returned.
        if (url.startsWith(Comments.BASE_URL)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the activity start even when the view's context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        return true;
    }

    /**
     * H5 页面的设置（JS、DOM 存储、自适应屏幕），并使用 client（通常为 PageClient 或其子类）
     */
    public void initPage(WebViewClient client) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(client);
    }

    /**
     * 链接在本 WebView 中打开，证书错误的页面不加载
     */
    public static class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // When view is a MyWebView, this goes through its loadUrl override, so each followed
            // link also gets its cookies set.
            view.loadUrl(request.getUrl().toString());
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (handler != null) {
                // Cancelling stops the load, so a page with any certificate error shows no
                // content.
                handler.cancel();
            }
        }
    }
}
