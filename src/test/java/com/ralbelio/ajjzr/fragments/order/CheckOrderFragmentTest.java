package com.ralbelio.ajjzr.fragments.order;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.ralbelio.ajjzr.MainTabsTestSupport;
import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.utils.Comments;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckOrderFragmentTest extends MainTabsTestSupport {

    private View tabBar() {
        return mainPage().getView().findViewById(R.id.rl_bot);
    }

    private static String session(String url) {
        return CookieManager.getInstance().getCookie(url).replaceAll(".*(JSESSIONID=[^;]*).*", "$1");
    }

    @Test
    public void ownerSeesOwnerOrdersAndThePageHidesTheTabBar() {
        launchSignedIn("HOME_MANAGER_ROLE_ID");
        CheckOrderFragment orders = tab(CheckOrderFragment.class);
        String url = shadowOf(webView(orders)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Comments.CHECK_ORDER_ZR + "?_barh_="));
        assertTrue(session(url).startsWith("JSESSIONID="));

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
        engine.pushEntryToHistory(list);
        engine.getWebViewClient().onPageFinished(web, list);

        // a link on the list page opens an order's page
        String detail = Comments.BASE_URL + "household/h5/order_detail.html?orderId=ORD201912160001";
        engine.getWebViewClient().shouldOverrideUrlLoading(web, request(detail));
        assertEquals(detail, engine.getLastLoadedUrl());
        engine.pushEntryToHistory(detail);
        engine.getWebViewClient().onPageFinished(web, detail);
        settle();
        assertEquals(View.GONE, tabBar().getVisibility());

        activity.onBackPressed();
        assertEquals(1, engine.getGoBackInvocations());
        engine.getWebViewClient().onPageFinished(web, list);
        settle();
        assertEquals(View.VISIBLE, tabBar().getVisibility());
        activity.onBackPressed();
        assertEquals(1, engine.getGoBackInvocations());
        assertEquals(activity.getString(R.string.login_exit), lastToast());
    }

    @Test
    public void goingOfflineTellsAndComingBackReloadsOnce() {
        launchSignedIn("HOME_MANAGER_ROLE_ID");
        WebView web = webView(tab(CheckOrderFragment.class));

        network(ConnectivityManager.TYPE_NONE, 0);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals("暂无网络,请您检查是否连接网络!", lastToast());
        assertEquals(0, shadowOf(web).getReloadInvocations());

        network(ConnectivityManager.TYPE_WIFI, 0);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
