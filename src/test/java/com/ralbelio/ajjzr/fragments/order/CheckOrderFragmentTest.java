/*
 * Exercises the orders tab, a web page with a JavaScript bridge, from the native side through
 * Robolectric's ShadowWebView. The tests check which order list URL each role loads and that a
 * session cookie is set for it. They check how bridge calls and page-finished events hide or show
 * the bottom tab bar, and how Back walks the web history before falling back to the exit toast.
 * They also check that connectivity broadcasts turn into a toast or a single reload, and that an
 * empty role loads nothing and leaves no wait dialog up. Page events are fed by calling the
 * shadow's WebViewClient directly, and settle runs posted work before view state is read.
 */
package com.ralbelio.ajjzr.fragments.order;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.ralbelio.ajjzr.MainTabsTestSupport;
import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.fragments.my.LoginFragment;
import com.ralbelio.ajjzr.utils.Comments;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckOrderFragmentTest extends MainTabsTestSupport {

    /**
     * This is the bottom tab bar of the main page, which the orders page hides while a sub-page is
     * shown.
     */
    private View tabBar() {
        return mainPage().getView().findViewById(R.id.rl_bot);
    }

    /**
     * Cuts the cookie string for url down to its session pair. For example, "a=1; JSESSIONID=abc;
     * b=2" gives "JSESSIONID=abc". Without a session pair the string comes back unchanged, so the
     * startsWith check fails.
     */
    private static String session(String url) {
        return CookieManager.getInstance().getCookie(url).replaceAll(".*(JSESSIONID=[^;]*).*", "$1");
    }

    @Test
    public void ownerSeesOwnerOrdersAndThePageHidesTheTabBar() {
        launchSignedIn("HOME_MANAGER_ROLE_ID");
        CheckOrderFragment orders = tab(CheckOrderFragment.class);
        String url = shadowOf(webView(orders)).getLastLoadedUrl();
        // Owners get the CHECK_ORDER_ZR list, and the URL carries a _barh_ query parameter.
        assertTrue(url, url.startsWith(Comments.CHECK_ORDER_ZR + "?_barh_="));
        assertTrue(session(url).startsWith("JSESSIONID="));

        // The value 0 hides the tab bar and 1 shows it again, as a page calling the bridge would.
        orders.hideNavigationBar(0);
        settle();
        assertEquals(View.GONE, tabBar().getVisibility());
        orders.hideNavigationBar(1);
        settle();
        assertEquals(View.VISIBLE, tabBar().getVisibility());
    }

    @Test
    public void employeeSubPageMakesBackWalkThePageHistory() {
        launchSignedIn("HOME_EMPLOYEE_ID");
        WebView web = webView(tab(CheckOrderFragment.class));
        ShadowWebView engine = shadowOf(web);
        String list = engine.getLastLoadedUrl();
        assertTrue(list, list.startsWith(Comments.CHECK_ORDER_YG + "?_barh_="));
        // Each page is pushed onto the shadow's history before its finish event, so Back has a
        // two-page history to walk.
        engine.pushEntryToHistory(list);
        engine.getWebViewClient().onPageFinished(web, list);

        // a link on the list page opens an order's page
        String detail = Comments.BASE_URL + "household/h5/order_detail.html?orderId=ORD201912160001";
        // A link on the same site is loaded into the same WebView.
        engine.getWebViewClient().shouldOverrideUrlLoading(web, request(detail));
        assertEquals(detail, engine.getLastLoadedUrl());
        // a link to another site opens in the browser, not in the page that has the js bridge
        engine.getWebViewClient().shouldOverrideUrlLoading(web, request("https://www.example.com/news.html"));
        assertEquals(detail, engine.getLastLoadedUrl());
        // The outside link leaves the WebView's URL unchanged and starts an ACTION_VIEW intent
        // instead.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/news.html", browser.getDataString());
        engine.pushEntryToHistory(detail);
        engine.getWebViewClient().onPageFinished(web, detail);
        settle();
        // Finishing a page other than the list hides the tab bar.
        assertEquals(View.GONE, tabBar().getVisibility());

        activity.onBackPressed();
        // With history to walk, Back calls goBack once instead of leaving. The list's finish event
        // then brings the tab bar back.
        assertEquals(1, engine.getGoBackInvocations());
        engine.getWebViewClient().onPageFinished(web, list);
        settle();
        assertEquals(View.VISIBLE, tabBar().getVisibility());
        activity.onBackPressed();
        // On the list page the goBack count stays at 1: Back no longer walks the history and shows
        // the login_exit toast instead.
        assertEquals(1, engine.getGoBackInvocations());
        assertEquals(activity.getString(R.string.login_exit), lastToast());
    }

    @Test
    public void goingOfflineTellsAndComingBackReloadsOnce() {
        launchSignedIn("HOME_MANAGER_ROLE_ID");
        WebView web = webView(tab(CheckOrderFragment.class));

        // The connectivity state is changed first and then announced by broadcast, as the system
        // would do.
        network(ConnectivityManager.TYPE_NONE, 0);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals("暂无网络,请您检查是否连接网络!", lastToast());
        // Losing the network only warns; nothing is reloaded.
        assertEquals(0, shadowOf(web).getReloadInvocations());

        network(ConnectivityManager.TYPE_WIFI, 0);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Two broadcasts for the same return to Wi-Fi still cause only one reload.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // signed out, the orders page is gone and network changes no longer reach it
        tapMeTab();
        mainPage().getView().findViewById(R.id.rel_set).performClick();
        settle();
        topPage().getView().findViewById(R.id.tv_sure).performClick();
        settle();
        dialogButton(R.id.btn_hint_right);
        assertTrue(mainPage() instanceof LoginFragment);
        // Toasts are counted rather than read, because the last toast could be an earlier one. An
        // unchanged count shows that nothing still reacts to the network.
        int toasts = ShadowToast.shownToastCount();
        network(ConnectivityManager.TYPE_NONE, 0);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void aSignInWithoutARoleLeavesNoWaitDialog() {
        launchSignedIn("");
        // An empty role selects no order list, so no URL is ever loaded.
        assertNull(shadowOf(webView(tab(CheckOrderFragment.class))).getLastLoadedUrl());
        // Any wait dialog shown during the role-less sign-in must have been dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }
}
