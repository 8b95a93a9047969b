/*
 * Copies cookies from OkGo's persisted cookie store into the X5 WebView CookieManager by host, and
 * removes them from both. The OkGo store is the source: syncToWebView reads the cookies matching
 * the URL and writes each as name=value with its path. It must run after login and before each
 * page load for pages to share the API session.
 */
package com.ralbelio.ajjzr.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.CookieStore;
import com.tencent.smtt.sdk.CookieManager;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 登录会话：把 OkGo Cookie 库（SPCookieStore，已持久化）里的 Cookie 同步到 X5 WebView 的 CookieManager，
 * 使 H5 页面与接口共用同一会话
 */
public class CookieUtils {

    /**
     * 登录后保存：把 url 所在主机的会话 Cookie 同步给 WebView
     */
    public static void saveCookie(String url) {
        syncToWebView(url);
        // flush writes the synced cookies to storage at once instead of on the WebView's own
        // schedule.
        CookieManager.getInstance().flush();
    }

    /**
     * 加载页面前为 url 设置会话 Cookie
     */
    public static void setCookie(String url, Context context) {
        // context is unused, and unlike saveCookie nothing is flushed.
        syncToWebView(url);
    }

    /**
     * 删除 url 所在主机的 Cookie
     */
    public static void removeCookie(String url) {
        //页面首次加载完成前调用时还没有 url
        HttpUrl httpUrl = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return;
        }
        // The OkGo store is cleared first, so a later sync cannot copy the cookie back into the
        // WebView.
        cookieStore().removeCookie(httpUrl);
        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(url);
        if (!TextUtils.isEmpty(cookies)) {
            // The WebView reports only name=value pairs, so each is expired by name; "a=1; b=2"
            // sends an expired a and an expired b for this url.
            for (String cookie : cookies.split(";")) {
                String name = cookie.split("=")[0].trim();
                cookieManager.setCookie(url, name + "=; path=/; expires=Thu, 01 Jan 1970 00:00:00 GMT");
            }
        }
        cookieManager.flush();
    }

    /**
     * 删除全部 Cookie（退出登录、会话过期）
     */
    public static void removeAllCookie() {
        // Both stores are cleared; skipping the WebView step would leave H5 pages in the old
        // session.
        cookieStore().removeAllCookie();
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().flush();
    }

    private static void syncToWebView(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // An unparseable URL is ignored, so nothing is synced for it.
        if (httpUrl == null) {
            return;
        }
        List<Cookie> cookies = cookieStore().getCookie(httpUrl);
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookie acceptance is switched on every time so the writes below take effect.
        cookieManager.setAcceptCookie(true);
        for (Cookie cookie : cookies) {
            // Only name, value and path are copied; domain, expiry and the secure and httpOnly
            // flags are not carried over.
            cookieManager.setCookie(url, cookie.name() + "=" + cookie.value() + "; path=" + cookie.path());
        }
    }

    private static CookieStore cookieStore() {
        return OkGo.getInstance().getCookieJar().getCookieStore();
    }
}
