// Stand-in for Tencent X5/TBS (com.tencent.smtt), a browser engine that is not rebuilt: tbssdk is served, but its
// QbSdk.initX5Environment contacts Tencent's servers to fetch its core. The request that
// WebViewClient.shouldOverrideUrlLoading receives (the stand-in WebView wraps android.webkit.WebResourceRequest).
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

/**
 * Only getUrl is declared here, while X5's request also gives the method, the headers and whether
 * it is for the main frame.
 */
public interface WebResourceRequest {

    Uri getUrl();
}
