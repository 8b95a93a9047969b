/*
 * Robolectric tests of the home tab for a signed-in manager: each test launches through
 * MainTabsTestSupport, reads the home fragment's view and checks what it shows or where its taps
 * lead. The first test checks the empty location text, the banner pages, the category row and the
 * hot-service list, which is grouped into rows. The second test checks that a category or the more
 * link moves the main pager to the find-service tab. The third test checks that the hot-service
 * card, the register image and the shop image push web pages, and it verifies their URLs and
 * session cookies, going back after each page.
 */
package com.ralbelio.ajjzr.fragments.home;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.ralbelio.ajjzr.MainTabsTestSupport;
import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.fragments.findservice.FIndServiceFragment;
import com.ralbelio.ajjzr.fragments.findservice.FindServiceWebviewFragment;
import com.ralbelio.ajjzr.fragments.findservice.WebviewFragment;
import com.ralbelio.ajjzr.utils.Comments;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomepageTest extends MainTabsTestSupport {

    @Test
    public void homeShowsTheDefaultAreaWithoutAFix() {
        launchSignedIn("HOME_MANAGER_ROLE_ID");
        View home = tab(HomepageFragment.class).getView();

        // The location text stays empty because no position fix arrives, so the lists below show
        // the default area's data.
        assertEquals("", ((TextView) home.findViewById(R.id.tv_Location)).getText().toString());
        ViewGroup banner = home.findViewById(R.id.constrainLyout);
        // The banner's first child is its ViewPager, which holds three pages.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals(Arrays.asList("家政保姆", "护工", "保洁", "家电清洗", "月嫂"), texts(home.findViewById(R.id.recyclerView_top)));
        // eight hot services of area 3208 in groups of three: the last group leaves its right card out
        RecyclerView hot = home.findViewById(R.id.recyclerView_content);
        // Eight services in groups of three need ceil(8 / 3) = 3 rows.
        assertEquals(3, hot.getAdapter().getItemCount());
        // Only two services are left for the third row (8 = 3 + 3 + 2), so the texts of just two
        // cards appear in it.
        assertEquals(Arrays.asList("空调清洗 除菌除味", "￥", "99.00", "410", "油烟机清洗", "230", "￥ 129.00"),
                texts(hot.getChildAt(2)));
    }

    @Test
    public void categoryAndMoreGoToFindService() {
        launchSignedIn("HOME_MANAGER_ROLE_ID");
        View home = tab(HomepageFragment.class).getView();
        // The main page's pager holds the tabs, and index 1 is the find-service tab, as the
        // asserts below rely on.
        ViewPager pager = mainPage().getView().findViewById(R.id.view_pager);

        ((RecyclerView) home.findViewById(R.id.recyclerView_top)).getChildAt(2).performClick();
        // This lets the tab switch and the find-service replies finish before the new tab is read.
        settle();
        assertEquals(1, pager.getCurrentItem());
        View find = tab(FIndServiceFragment.class).getView();
        RecyclerView left = find.findViewById(R.id.recyclerview_left);
        // Only the picked category shows its triangle: the third one, matching the third home
        // category that was tapped. The other categories are INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, left.getChildAt(2).findViewById(R.id.img_triangle).getVisibility());
        assertEquals(View.INVISIBLE, left.getChildAt(0).findViewById(R.id.img_triangle).getVisibility());
        // The right-hand list shows the picked category's services, each followed by its count.
        assertEquals(Arrays.asList("日常保洁", "1900", "深度保洁", "410"), texts(find.findViewById(R.id.recyclerview_right)));

        // The test returns to home first, so that the next assert proves the more link moves the
        // pager by itself.
        pager.setCurrentItem(0);
        home.findViewById(R.id.tv_more).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void homeOpensServiceDetailApplyAndTestPayPages() {
        launchSignedIn("HOME_MANAGER_ROLE_ID");
        View home = tab(HomepageFragment.class).getView();

        ((RecyclerView) home.findViewById(R.id.recyclerView_content)).getChildAt(0).findViewById(R.id.rel_top).performClick();
        settle();
        String url = shadowOf(webView(top(FindServiceWebviewFragment.class))).getLastLoadedUrl();
        // The detail URL carries a _barh_ query value first, then the service type id, the detail
        // page and the target.
        assertTrue(url, url.startsWith(Comments.SERVICE_DETAIL + "?_barh_="));
        assertTrue(url, url.endsWith("&typeId=191216130100000011&detPage=2&target=atj"));
        // The session cookie is put into CookieManager for the page's URL, so the web page shares
        // the app's signed-in session.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("JSESSIONID="));
        // Going back closes the pushed page, so the home view is on top again for the next tap.
        activity.onBackPressed();

        home.findViewById(R.id.img_two_register).performClick();
        settle();
        url = shadowOf(webView(top(WebviewFragment.class))).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Comments.APPLY_SETTLE + "?_barh_="));
        assertTrue(CookieManager.getInstance().getCookie(url).contains("JSESSIONID="));
        activity.onBackPressed();

        home.findViewById(R.id.img_two_shop).performClick();
        settle();
        // The test-pay URL is loaded exactly as the constant, with no query added, unlike the two
        // pages above.
        assertEquals(Comments.TEST_PAY, shadowOf(webView(top(AliPayFragment.class))).getLastLoadedUrl());
    }
}
