/*
 * A base for tests that need a signed-in launch onto the main tabs. It adds a seeded-user launch
 * and a typed lookup of the top page to the AppTestSupport helpers.
 */
package com.ralbelio.ajjzr;

import android.support.v4.app.Fragment;

/** Signed-in starts on the main tabs. */
public abstract class MainTabsTestSupport extends AppTestSupport {

    /** Starts as the stored seed user of the given type: the silent re-login sets the session cookie. */
    protected MainActivity launchSignedIn(String userType) {
        storeUser(SEED_MOBILE, userType);
        return launch();
    }

    /** The top child page, which must be of that class. */
    protected <T extends Fragment> T top(Class<T> type) {
        // A top page of another class makes cast throw ClassCastException, which fails the test
        // right there.
        return type.cast(topPage());
    }
}
