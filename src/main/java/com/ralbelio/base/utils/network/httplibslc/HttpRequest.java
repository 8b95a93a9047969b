/*
 * Holds the session cookie names and the current session id as mutable static state, plus a lazily
 * created singleton whose attachHost hands the server host to HostRef.
 */
package com.ralbelio.base.utils.network.httplibslc;

import com.ralbelio.base.HostRef;

/**
 * The library's session and server host.
 */
public class HttpRequest {

    /** Cookie name of the servlet session. */
    public static final String JSESSIONID_NAME = "JSESSIONID";
    /** Cookie name of the session-store session. */
    public static final String SESSIONID_name = "SESSION";

    /** The current session id (the bare value, without a name); "" when there is none. */
    public static String JSESSIONID = "";

    private static HttpRequest instance;

    private HttpRequest() {
    }

    /**
     * synchronized stops two threads from each creating an instance on the first call.
     */
    public static synchronized HttpRequest getInstance() {
        if (instance == null) {
            instance = new HttpRequest();
        }
        return instance;
    }

    /**
     * Sets the server host that RetrofitCenter uses.
     */
    public void attachHost(String host) {
        HostRef.setHostUrl(host);
    }
}
