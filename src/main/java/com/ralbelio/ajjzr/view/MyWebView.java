package com.ralbelio.ajjzr.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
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


    /**
     * Null or empty URLs are dropped. Otherwise cookies for the URL are set before the load
     * starts.
     */
    @Override
    public void loadUrl(String s){
        if (TextUtils.isEmpty(s))
            return;
        CookieUtils.setCookie(s,getContext());
        super.loadUrl(s);
    }
}
