// Stand-in for Tencent X5/TBS (com.tencent.smtt), a browser engine that is not rebuilt: tbssdk is served, but its
// QbSdk.initX5Environment contacts Tencent's servers to fetch its core. The WebView's cookies: handed on to the system
// android.webkit.CookieManager, which the stand-in WebView loads its pages with.
package com.tencent.smtt.sdk;

public class CookieManager {
    private static CookieManager instance;

    public static synchronized CookieManager getInstance() {
        if (instance == null) {
            instance = new CookieManager();
        }
        return instance;
    }

    private CookieManager() {
    }

    private android.webkit.CookieManager system() {
        return android.webkit.CookieManager.getInstance();
    }

    public String getCookie(String url) {
        return system().getCookie(url);
    }

    public void setCookie(String url, String value) {
        system().setCookie(url, value);
    }

    public void setAcceptCookie(boolean accept) {
        system().setAcceptCookie(accept);
    }

    public void removeAllCookie() {
        system().removeAllCookies(null);
    }

    public void flush() {
        system().flush();
    }
}
