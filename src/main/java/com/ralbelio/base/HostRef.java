/*
 * Holds the base URL that network code shares. The setter stores null as an empty string, so
 * getHostUrl never returns null.
 */
package com.ralbelio.base;

public class HostRef {
    private static String hostUrl = "";

    public static String getHostUrl() {
        return hostUrl;
    }

    public static void setHostUrl(String hostUrl) {
        if (hostUrl != null)
            HostRef.hostUrl = hostUrl;
        else HostRef.hostUrl = "";
    }
}
