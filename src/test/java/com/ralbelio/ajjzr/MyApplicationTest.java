/*
 * Checks the application object's process-wide behaviour. This covers what its memory-trim
 * callback does, how it fixes the font scale, and whether a non-debuggable build logs network
 * traffic when signed in.
 */
package com.ralbelio.ajjzr;

import android.content.ComponentCallbacks2;
import android.content.pm.ApplicationInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.signature.ObjectKey;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyApplicationTest extends AppTestSupport {

    @Test
    public void leavingTheUiShowsTheBackgroundNotice() {
        app().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals("已进入后台运行!", lastToast());
    }

    @Test
    public void memoryTrimClearsGlidesMemoryCache() {
        // The Glide cache is limited to 1 << 20 = 1,048,576 units.
        LruResourceCache cache = new LruResourceCache(1 << 20);
        // The process-wide Glide is replaced by one that uses this cache, so the test can read its
        // size. The tearDown in finally keeps this instance out of later tests.
        Glide.tearDown();
        Glide.init(app(), new GlideBuilder().setMemoryCache(cache));
        try {
            cache.put(new ObjectKey("banner"), new SimpleResource<>("image"));
            // Glide's own trimming leaves the cache alone at this level.
            app().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
            // A size of 0 shows the app emptied the cache itself at this trim level.
            assertEquals(0, cache.getCurrentSize());
        } finally {
            Glide.tearDown();
        }
    }

    @Test
    public void fontScaleStaysAtOne() {
        RuntimeEnvironment.setFontScale(1.3f);
        // Asking for a 1.3 font scale still leaves the app's configuration at exactly 1.
        assertEquals(1f, app().getResources().getConfiguration().fontScale, 0f);
    }

    @Test
    public void aReleaseBuildLogsNoRequests() {
        // A zero FLAG_DEBUGGABLE bit means the run is a release build, which is the case the log
        // check covers.
        assertEquals(0, app().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        // signed in: the silent re-login and the tabs' requests carry the session cookie
        storeUser(SEED_MOBILE, "HOME_MANAGER_ROLE_ID");
        launch();
        // An empty OkGo tag means none of the launch's requests were logged.
        assertTrue(ShadowLog.getLogsForTag("OkGo").isEmpty());
    }
}
