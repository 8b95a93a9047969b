// Stand-in for OkGo 3.x (com.lzy.okgo): not served by the Maven registry. An okhttp3.Interceptor that logs
// each request and its reply with android.util.Log under the given tag: whether it logs is set by setPrintLevel (NONE or BODY),
// the Log priority by setColorLevel (SEVERE=ERROR, WARNING=WARN, INFO=INFO, CONFIG=DEBUG, finer=VERBOSE).
package com.lzy.okgo.interceptor;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {

    /** Bodies longer than this are not logged. */
    private static final long MAX_LOGGED_BODY = 1024 * 1024;

    /**
     * Only NONE and BODY exist here, while OkGo's Level also has BASIC and HEADERS.
     */
    public enum Level {
        /** Nothing. */
        NONE,
        /** Request and reply lines, headers and text bodies. */
        BODY
    }

    private final String tag;
    private volatile Level printLevel = Level.NONE;
    private volatile int priority = Log.INFO;

    public HttpLoggingInterceptor(String tag) {
        this.tag = tag;
    }

    public void setPrintLevel(Level level) {
        printLevel = level == null ? Level.NONE : level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        int value = level.intValue();
        if (value >= java.util.logging.Level.SEVERE.intValue()) {
            priority = Log.ERROR;
        } else if (value >= java.util.logging.Level.WARNING.intValue()) {
            priority = Log.WARN;
        } else if (value >= java.util.logging.Level.INFO.intValue()) {
            priority = Log.INFO;
        } else if (value >= java.util.logging.Level.CONFIG.intValue()) {
            priority = Log.DEBUG;
        } else {
            priority = Log.VERBOSE;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        logRequest(request);
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        logResponse(response, tookMs);
        return response;
    }

    private void logRequest(Request request) throws IOException {
        RequestBody body = request.body();
        log("--> " + request.method() + " " + request.url());
        if (body != null && body.contentType() != null) {
            log("Content-Type: " + body.contentType());
        }
        logHeaders(request.headers());
        if (body != null) {
            if (isText(body.contentType()) && body.contentLength() <= MAX_LOGGED_BODY) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                log("\t" + buffer.readString(charsetOf(body.contentType())));
            } else {
                log("\t(" + body.contentLength() + "-byte body omitted)");
            }
        }
        log("--> END " + request.method());
    }

    private void logResponse(Response response, long tookMs) throws IOException {
        log("<-- " + response.code() + " " + response.message() + " " + response.request().url()
                + " (" + tookMs + "ms)");
        logHeaders(response.headers());
        ResponseBody body = response.body();
        if (body != null) {
            if (isText(body.contentType())) {
                // peekBody leaves the reply's own body unread for the caller
                log("\t" + response.peekBody(MAX_LOGGED_BODY).string());
            } else {
                log("\t(binary body omitted)");
            }
        }
        log("<-- END HTTP");
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            log(headers.name(i) + ": " + headers.value(i));
        }
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html") || subtype.contains("x-www-form-urlencoded");
    }

    private static Charset charsetOf(MediaType type) {
        Charset charset = type == null ? null : type.charset(StandardCharsets.UTF_8);
        return charset == null ? StandardCharsets.UTF_8 : charset;
    }

    /**
     * Each line goes to android.util.Log under the tag, at the priority that setColorLevel chose.
     * OkGo instead writes it to a java.util.logging.Logger of that tag, at the color level itself.
     */
    private void log(String message) {
        Log.println(priority, tag, message);
    }
}
