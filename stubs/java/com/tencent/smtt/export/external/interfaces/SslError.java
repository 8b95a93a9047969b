// Stand-in for Tencent X5/TBS (com.tencent.smtt), a browser engine that is not rebuilt: tbssdk is served, but its
// QbSdk.initX5Environment contacts Tencent's servers to fetch its core. The SSL error that WebViewClient.onReceivedSslError
// receives; the app only passes it through, so it carries no members.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
