package com.ralbelio.base.utils;

import android.os.Looper;

import com.ralbelio.ajjzr.AppTestSupport;
import com.ralbelio.base.HostRef;
import com.ralbelio.base.utils.network.httplibslc.HttpRequest;

import org.junit.Test;
import org.xutils.http.cookie.DbCookieStore;

import java.io.File;
import java.net.HttpCookie;
import java.net.URI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The session between the library, the saved login flag and the web view's cookies. */
public class CookieHelperTest extends AppTestSupport {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sessionReachesTheWebViewIsKeptAndIsRemovedForRelogin() {
        String host = SERVER.baseUrl();
        HttpRequest.JSESSIONID = "stale";
        CookieHelper.init(app(), host);
        idle();
        assertEquals(host, HostRef.getHostUrl());
        assertEquals("", HttpRequest.JSESSIONID);
        // A session in the xUtils cookie store, as its own requests keep one.
        DbCookieStore.INSTANCE.add(URI.create(host), new HttpCookie("JSESSIONID", "s0"));
        File store = app().getDatabasePath("xUtils_http_cookie.db");
        assertTrue(store.exists());

        // Another server's session is kept in the same file, ahead of this one.
        CookieHelper.updateCookie("http://192.0.2.1/", "o1", true);
        idle();
        CookieHelper.updateCookie(host, "s1", true);
        idle();
        assertEquals("SESSION=s1; JSESSIONID=s1", CookieHelper.getCookiesByUrl(host + "household/test/pay.html"));
        CookieHelper.initSIDMemory(host);
        assertEquals("s1", HttpRequest.JSESSIONID);

        CookieHelper.removeAllCookieInfoForRelogin();
        idle();
        assertFalse(store.exists());
        assertEquals("", HttpRequest.JSESSIONID);
        assertNull(CookieHelper.getCookiesByUrl(host));

        // The web view lost the session the library still holds: test() writes it back.
        HttpRequest.JSESSIONID = "s2";
        CookieHelper.test(host);
        idle();
        assertEquals("SESSION=s2; JSESSIONID=s2", CookieHelper.getCookiesByUrl(host));
    }
}
