/*
 * Drives the main tabs through the bottom navigation and checks which page the pager really shows.
 * It also covers the reload when the orders tab is tapped, the sign-in guard on the orders and me
 * tabs, and the me page's shortcuts to orders. Each test first runs launchSignedIn, which sets
 * main; tap and shownPage then read main and the pager.
 */
package com.ralbelio.ajjzr.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ralbelio.ajjzr.AppTestSupport;
import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.fragments.findservice.FIndServiceFragment;
import com.ralbelio.ajjzr.fragments.home.HomepageFragment;
import com.ralbelio.ajjzr.fragments.my.MeFragment;
import com.ralbelio.ajjzr.fragments.order.CheckOrderFragment;
import com.ralbelio.ajjzr.utils.LoginInfo;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityFragmentTest extends AppTestSupport {

    private View main;

    /**
     * Unlike the base class's method, this takes a mobile and keeps the main page's root view for
     * tap and pager.
     */
    private void launchSignedIn(String mobile) {
        storeUser(mobile, "HOME_MANAGER_ROLE_ID");
        launch();
        main = mainPage().getView();
    }

    /**
     * Clicks the nth child of the bottom bar and returns the pager's item afterwards. A tap that
     * the app refuses therefore shows up as an unchanged index.
     */
    private int tap(int tab) {
        ((ViewGroup) main.findViewById(R.id.bottom_navigation_layout)).getChildAt(tab).performClick();
        settle();
        return pager().getCurrentItem();
    }

    private ViewPager pager() {
        return main.findViewById(R.id.view_pager);
    }

    /** The one tab page the pager has made the visible one, which must sit where the pager has scrolled to. */
    private Fragment shownPage() {
        // assertNull fails if a second page also has the visible hint. If none has it, shown stays
        // null and the next check throws.
        Fragment shown = null;
        for (Fragment page : mainPage().getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) {
                assertNull(shown);
                shown = page;
            }
        }
        assertTrue(shown.getView().isShown() && shown.getView().getWidth() > 0);
        // The page's left edge must equal the pager's scroll, e.g. with page width 720, tab 2 has
        // left 1440 and scroll 1440.
        assertEquals(pager().getScrollX(), shown.getView().getLeft());
        return shown;
    }

    @Test
    public void fourTabsEachShowTheirPage() {
        launchSignedIn("13900080011");
        assertEquals(Arrays.asList("首页", "找服务", "订单", "我的"), texts(main.findViewById(R.id.bottom_navigation_layout)));
        Class<?>[] pages = {HomepageFragment.class, FIndServiceFragment.class, CheckOrderFragment.class, MeFragment.class};
        // Going 3 down to 0 makes every tap a real switch. The pager starts on 0, so tapping 0
        // first would change nothing.
        for (int i = 3; i >= 0; i--) {
            assertEquals(i, tap(i));
            assertEquals(pages[i], shownPage().getClass());
        }
    }

    @Test
    public void ordersTabReloadsItsPage() {
        launchSignedIn("13900080012");
        android.webkit.WebView orders = webView(tab(CheckOrderFragment.class));
        int reloads = shadowOf(orders).getReloadInvocations();
        tap(2);
        assertEquals(reloads + 1, shadowOf(orders).getReloadInvocations());
    }

    @Test
    public void ordersAndMeTabsNeedASignedInUser() {
        launchSignedIn("13900080013");
        // Clearing the signed-in user makes taps on 2 and 3 leave the pager on 0. Tab 1 still
        // opens without a user.
        LoginInfo.getInstance().clear();
        assertEquals(0, tap(2));
        assertEquals(0, tap(3));
        assertEquals(1, tap(1));
    }

    @Test
    public void meOrderButtonsSwitchToTheOrdersTab() {
        launchSignedIn("13900080014");
        tap(3);
        // Both the img_check_order and rel_my_order shortcuts switch to index 2. tap(3) in between
        // returns to the me page so the second shortcut can be found.
        main.findViewById(R.id.img_check_order).performClick();
        settle();
        assertEquals(2, pager().getCurrentItem());
        tap(3);
        main.findViewById(R.id.rel_my_order).performClick();
        settle();
        assertEquals(2, pager().getCurrentItem());
    }
}
