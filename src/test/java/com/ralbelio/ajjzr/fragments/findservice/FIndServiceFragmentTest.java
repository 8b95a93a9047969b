/*
 * Checks the find-service tab. A left list of categories drives the right side. A plain category
 * shows its children in a two-column grid. Care and cleaning show blocks, each with an inner grid.
 * An empty category shows a notice. Tapping a cell or the top image opens a web page whose typeId
 * the test reads. The helpers rely on open having set find first.
 */
package com.ralbelio.ajjzr.fragments.findservice;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ralbelio.ajjzr.MainTabsTestSupport;
import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.data.MessageEvents;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FIndServiceFragmentTest extends MainTabsTestSupport {

    private View find;

    private void open() {
        // The role id is what the base method takes as the user type.
        launchSignedIn("HOME_MANAGER_ROLE_ID");
        find = tab(FIndServiceFragment.class).getView();
    }

    private RecyclerView right() {
        return find.findViewById(R.id.recyclerview_right);
    }

    private void tapCategory(int position) {
        ((RecyclerView) find.findViewById(R.id.recyclerview_left)).getChildAt(position).findViewById(R.id.tv_left).performClick();
        settle();
    }

    /** The typeId the service detail page on top was opened for; closes it. */
    private String openedService() {
        // The detail page must end with "&target=atj".
        String url = shadowOf(webView(top(FindServiceWebviewFragment.class))).getLastLoadedUrl();
        assertTrue(url, url.endsWith("&target=atj"));
        // Back closes the detail page, so the next tap starts again from the tab.
        activity.onBackPressed();
        settle();
        // Keeps only the digits after "typeId=", e.g. "x?typeId=42&target=atj" gives "42". A URL
        // without typeId comes back whole.
        return url.replaceAll(".*typeId=(\\d+).*", "$1");
    }

    @Test
    public void firstCategoryShowsItsChildrenInTwoColumns() {
        open();
        assertEquals(Arrays.asList("家政保姆", "护工", "保洁", "家电清洗", "月嫂"), texts(find.findViewById(R.id.recyclerview_left)));
        // the selected category's long image from the server, in place of the grey placeholder
        Drawable top = ((ImageView) find.findViewById(R.id.img_top)).getDrawable();
        // Only a decoded bitmap more than twice as wide as it is tall passes, so the placeholder
        // fails.
        assertTrue(top instanceof BitmapDrawable && top.getIntrinsicWidth() > 2 * top.getIntrinsicHeight());
        assertEquals(2, ((GridLayoutManager) right().getLayoutManager()).getSpanCount());
        // texts reads each cell's name then its number, in grid order.
        assertEquals(Arrays.asList("住家保姆", "860", "白班保姆", "420", "育儿嫂", "310"), texts(right()));

        // Child 1 is the second cell.
        right().getChildAt(1).performClick();
        settle();
        assertEquals("191216130100000012", openedService());
        // The top image opens the selected category's own page.
        find.findViewById(R.id.img_top).performClick();
        settle();
        assertEquals("191216130000000001", openedService());
    }

    @Test
    public void careAndCleaningShowThreeLevels() {
        open();
        tapCategory(1);
        // The outer list is no grid here: it holds one block per group.
        assertFalse(right().getLayoutManager() instanceof GridLayoutManager);
        // blocks 医院护工 and 居家护工, each with its own children in two columns
        assertEquals(2, right().getAdapter().getItemCount());
        assertEquals(Arrays.asList("医院护工", "一对一陪护", "380", "多人陪护", "140"), texts(right().getChildAt(0)));

        RecyclerView inner = right().getChildAt(0).findViewById(R.id.recyclerView_item);
        assertEquals(2, ((GridLayoutManager) inner.getLayoutManager()).getSpanCount());
        inner.getChildAt(1).performClick();
        settle();
        assertEquals("191216140800000042", openedService());
    }

    @Test
    public void tapsBeforeTheCategoriesArriveLeaveTheFirstCategory() {
        storeUser(SEED_MOBILE, "HOME_MANAGER_ROLE_ID");
        grantPermissions();
        startToPermissionCheck();
        // The server answers no request while the test holds it: the tabs open with no category yet.
        synchronized (SERVER) {
            // 2100 ms passes the splash delay, so the tabs open while every request is still held.
            advance(2100);
            find = tab(FIndServiceFragment.class).getView();
            find.findViewById(R.id.img_top).performClick();
            // the home page's category tap
            EventBus.getDefault().post(new MessageEvents("goFindServiceFragment", "191216140635000008"));
            // Idling delivers the posted event now, before any category exists. The taps and the
            // event must then do nothing harmful.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This runs after the lock is released, so the held responses arrive and the lists fill.
        settle();
        // no page's event handler failed (EventBus logs a handler's exception instead of throwing it)
        assertTrue(ShadowLog.getLogsForTag("EventBus").isEmpty());
        assertEquals(Arrays.asList("家政保姆", "护工", "保洁", "家电清洗", "月嫂"), texts(find.findViewById(R.id.recyclerview_left)));
        assertEquals(Arrays.asList("住家保姆", "860", "白班保姆", "420", "育儿嫂", "310"), texts(right()));
    }

    @Test
    public void anEmptyCategoryShowsNoService() {
        open();
        assertEquals(View.GONE, find.findViewById(R.id.tv_noService).getVisibility());
        // Index 4, the fifth category, has no children.
        tapCategory(4);
        assertEquals(View.VISIBLE, find.findViewById(R.id.tv_noService).getVisibility());
    }
}
