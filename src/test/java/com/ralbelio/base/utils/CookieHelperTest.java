/*
 * Walks one session through CookieHelper. init stores the host and clears HttpRequest.JSESSIONID.
 * updateCookie sets SESSION and JSESSIONID for a host, initSIDMemory copies the id into
 * HttpRequest, and removeAllCookieInfoForRelogin deletes the xUtils cookie database and clears
 * both. ensureSessionCookie writes the library's id back. idle runs the main looper after each
 * call, so work those calls post there is done before the asserts.
 */
package com.ralbelio.base.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.ralbelio.ajjzr.AppTestSupport;
import com.ralbelio.base.HostRef;
import com.ralbelio.base.utils.network.httplibslc.HttpRequest;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The session between the library, the saved login flag and the web view's cookies. */
public class CookieHelperTest extends AppTestSupport {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sessionReachesTheWebViewIsKeptAndIsRemovedForRelogin() {
        String host = SERVER.baseUrl();
        // A stale value before init shows that init is what empties it.
        HttpRequest.JSESSIONID = "stale";
        CookieHelper.init(app(), host);
        idle();
        assertEquals(host, HostRef.getHostUrl());
        assertEquals("", HttpRequest.JSESSIONID);
        // A session left in the xUtils cookie store's database by its own requests.
        SQLiteDatabase db = app().openOrCreateDatabase("xUtils_http_cookie.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE cookie (uri TEXT, name TEXT, value TEXT)");
        db.execSQL("INSERT INTO cookie VALUES (?, 'JSESSIONID', 's0')", new Object[]{host});
        db.close();
        File store = app().getDatabasePath("xUtils_http_cookie.db");

        // Another server's session is kept in the same file, ahead of this one.
        CookieHelper.updateCookie("http://192.0.2.1/", "o1", true);
        idle();
        CookieHelper.updateCookie(host, "s1", true);
        idle();
        // Both cookie names carry s1 for this host, and the other server's o1 does not appear
        // here.
        assertEquals("SESSION=s1; JSESSIONID=s1", CookieHelper.getCookiesByUrl(host + "household/test/pay.html"));
        CookieHelper.initSIDMemory(host);
        assertEquals("s1", HttpRequest.JSESSIONID);

        CookieHelper.removeAllCookieInfoForRelogin();
        idle();
        // The whole database file goes, the other server's entry with it.
        assertFalse(store.exists());
        assertEquals("", HttpRequest.JSESSIONID);
        // A host with no cookies gives null, not an empty string.
        assertNull(CookieHelper.getCookiesByUrl(host));

        // The web view lost the session the library still holds: test() writes it back.
        HttpRequest.JSESSIONID = "s2";
        CookieHelper.ensureSessionCookie(host);
        idle();
        assertEquals("SESSION=s2; JSESSIONID=s2", CookieHelper.getCookiesByUrl(host));
    }
}
