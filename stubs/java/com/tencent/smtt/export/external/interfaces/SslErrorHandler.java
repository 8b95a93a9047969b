// Stand-in for Tencent X5/TBS (com.tencent.smtt), a browser engine that is not rebuilt: tbssdk is served, but its
// QbSdk.initX5Environment contacts Tencent's servers to fetch its core. Answers an SSL error: the stand-in WebView
// hands cancel() on to the system WebView's android.webkit.SslErrorHandler.
package com.tencent.smtt.export.external.interfaces;

/**
 * Only cancel is declared here, while X5's handler also has proceed.
 */
public interface SslErrorHandler {

    void cancel();
}
