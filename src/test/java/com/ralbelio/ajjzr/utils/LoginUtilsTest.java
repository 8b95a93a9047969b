/*
 * Covers silent sign-in with a stored user. The helper seeds a user on the stub server and an
 * older copy in LoginInfo, then launches past the first-run flow. The first test checks that
 * start-up sends the role and device token to the server and takes the server's newer name. The
 * second test loads the orders page, calls its judgeLogin bridge method off the main thread, and
 * expects a fresh session cookie.
 */
package com.ralbelio.ajjzr.utils;

import com.ralbelio.ajjzr.AppTestSupport;
import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.fragments.MainActivityFragment;
import com.ralbelio.ajjzr.fragments.order.CheckOrderFragment;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import stubserver.UserStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginUtilsTest extends AppTestSupport {

    /** Launches with a stored user whose name the server has since changed. */
    private UserStore.User launchStoredUser(String phone) {
        // The server-side name differs from the stored one, so the test can tell whose name wins
        // after start-up.
        UserStore.User user = SERVER.addUser(phone, "pass9a");
        user.userName = "九号新名";
        // Not a first launch, so start-up goes straight to the main page with the stored details.
        LoginInfo.getInstance().setLoginFirst(false);
        LoginInfo.getInstance().saveUserInfo("九号旧名", user.userId, phone, "MAN", "80", "");
        LoginInfo.getInstance().setUserType("HOME_EMPLOYEE_ID");
        launch();
        assertTrue(mainPage() instanceof MainActivityFragment);
        return user;
    }

    @Test
    public void storedUserIsSignedInSilentlyAtStart() {
        UserStore.User user = launchStoredUser("13900090011");
        assertEquals("HOME_EMPLOYEE_ID", user.rType);
        assertEquals(LoginInfo.getInstance().getDeviceToken(), user.deviceToken);
        assertEquals("九号新名", LoginInfo.getInstance().getUsername());
        assertTrue(session() != null);
    }

    @Test
    public void pageWithAnExpiredSessionSignsInAgain() throws Exception {
        launchStoredUser("13900090012");
        String before = session();
        CheckOrderFragment orders = tab(CheckOrderFragment.class);
        WebView webView = orders.getView().findViewById(R.id.webview);
        // The app's WebView wraps a platform WebView, and the shadow belongs to that inner view.
        ShadowWebView page = shadowOf(webView.getSystemWebView());
        // Delivers the finish event for the URL the page loaded before the bridge object is
        // fetched and used.
        webView.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
        CheckOrderFragment js = (CheckOrderFragment) page.getJavascriptInterface("js");
        // A real WebView calls bridge methods on a background thread, so judgeLogin is run the
        // same way here.
        onBridgeThread(js::judgeLogin);
        assertNotEquals(before, session());
        assertTrue(session() != null);
    }
}
