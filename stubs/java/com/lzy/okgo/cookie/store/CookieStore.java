// Stand-in for OkGo 3.x (com.lzy.okgo): not served by the Maven registry. Where CookieJarImpl keeps cookies.
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    /** Keeps the cookies a reply from url set; an already expired cookie deletes the stored one it replaces. */
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /** The unexpired cookies to send with a request to url (domain, path and secure matched). */
    List<Cookie> loadCookie(HttpUrl url);

    /** The unexpired cookies of url's host, whatever their path. */
    List<Cookie> getCookie(HttpUrl url);

    List<Cookie> getAllCookie();

    /** Removes the cookies of url's host; true if any was removed. */
    boolean removeCookie(HttpUrl url);

    boolean removeAllCookie();
}
