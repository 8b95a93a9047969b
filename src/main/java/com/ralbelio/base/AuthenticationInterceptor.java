/*
 * OkHttp interceptor that adds the session cookie to every request. It prefers the current
 * HttpRequest.JSESSIONID over the value given at construction and merges with any Cookie header
 * the request already has.
 */
package com.ralbelio.base;

import android.text.TextUtils;

import com.ralbelio.base.utils.network.httplibslc.HttpRequest;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the session cookie (JSESSIONID) with every request.
 */
public class AuthenticationInterceptor implements Interceptor {

    private final String sessionId;

    /**
     * @param sessionId the session when the client is built; each request takes the current
     *                  HttpRequest.JSESSIONID, which login and logout change, and this one only while
     *                  that is empty
     */
    public AuthenticationInterceptor(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String session = !TextUtils.isEmpty(HttpRequest.JSESSIONID) ? HttpRequest.JSESSIONID : sessionId;
        // When neither session value is set, the request goes out unchanged.
        if (TextUtils.isEmpty(session)) {
            return chain.proceed(request);
        }
        String cookie = HttpRequest.JSESSIONID_NAME + "=" + session;
        String present = request.header("Cookie");
        if (!TextUtils.isEmpty(present)) {
            // Appends rather than replaces: an existing "a=1" becomes "a=1; " followed by the
            // session pair.
            cookie = present + "; " + cookie;
        }
        // header() replaces the old Cookie value with the merged one, so the cookie is not sent
        // twice.
        return chain.proceed(request.newBuilder().header("Cookie", cookie).build());
    }
}
