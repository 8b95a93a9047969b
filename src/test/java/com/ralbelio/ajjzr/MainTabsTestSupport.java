package com.ralbelio.ajjzr;

import android.support.v4.app.Fragment;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

import static org.junit.Assert.assertNotNull;

/** Signed-in starts on the main tabs, and what the tab and web pages show. */
public abstract class MainTabsTestSupport extends AppTestSupport {

    /** Starts as the stored seed user of the given type: the silent re-login sets the session cookie. */
    protected MainActivity launchSignedIn(String userType) {
        storeUser(SEED_MOBILE, userType);
        return launch();
    }

    /** The tab page of that class. */
    protected <T extends Fragment> T tab(Class<T> type) {
        for (Fragment f : mainPage().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** The top child page, which must be of that class. */
    protected <T extends Fragment> T top(Class<T> type) {
        return type.cast(topPage());
    }

    /** The system web view inside the page's X5 web view (R.id.webview). */
    protected static android.webkit.WebView webView(Fragment page) {
        View view = page.getView().findViewById(R.id.webview);
        assertNotNull(view);
        return view instanceof WebView ? ((WebView) view).getSystemWebView() : (android.webkit.WebView) view;
    }
}
