/*
 * Checks that starting MainActivity deletes the web view cache directory and its two databases
 * only when the stored app version differs from the installed one. Each test seeds the cache with
 * fillWebCache, sets the stored version, then builds the activity.
 */
package com.ralbelio.ajjzr;

import com.ralbelio.ajjzr.utils.DeviceUtils;
import com.ralbelio.ajjzr.utils.LoginInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WebCachePurgeTest extends AppTestSupport {

    private File cacheDir;

    /**
     * mkdirs must return true, so the directory must not exist beforehand. The directory holds one
     * file, and the two databases are created empty.
     */
    private void fillWebCache() throws Exception {
        cacheDir = new File(app().getCacheDir(), "webviewCache");
        assertTrue(cacheDir.mkdirs());
        assertTrue(new File(cacheDir, "page.html").createNewFile());
        app().openOrCreateDatabase("webview.db", 0, null).close();
        app().openOrCreateDatabase("webviewCache.db", 0, null).close();
    }

    private boolean databaseExists(String name) {
        return app().getDatabasePath(name).exists();
    }

    @Test
    public void newAppVersionPurgesTheWebCache() throws Exception {
        fillWebCache();
        // "0.9" differs from the installed version, which triggers the purge.
        LoginInfo.getInstance().setVersionCode("0.9");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(cacheDir.exists());
        assertFalse(databaseExists("webview.db"));
        assertFalse(databaseExists("webviewCache.db"));
    }

    @Test
    public void sameAppVersionKeepsTheWebCache() throws Exception {
        fillWebCache();
        // Storing the installed version itself means no purge.
        LoginInfo.getInstance().setVersionCode(DeviceUtils.getVerson(app()));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // One entry is page.html, still in place.
        assertEquals(1, cacheDir.list().length);
        assertTrue(databaseExists("webview.db"));
        assertTrue(databaseExists("webviewCache.db"));
    }
}
