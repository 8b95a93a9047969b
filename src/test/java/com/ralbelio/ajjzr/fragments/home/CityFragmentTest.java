/*
 * Checks the city picker opened from the home page's location text. Picking a listed city must
 * reload both the home and find-service tabs with that area's data. Cancelling closes the picker,
 * and the located-city entry fills the location once a location has arrived. openPicker returns
 * the picker dialog's window view, which the other helpers and the tests search.
 */
package com.ralbelio.ajjzr.fragments.home;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbelio.ajjzr.MainTabsTestSupport;
import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.fragments.MainActivityFragment;
import com.ralbelio.ajjzr.fragments.findservice.FIndServiceFragment;
import com.ralbelio.ajjzr.fragments.findservice.FindServiceWebviewFragment;
import com.zaaach.citypicker.model.City;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CityFragmentTest extends MainTabsTestSupport {

    private View openPicker() {
        tab(HomepageFragment.class).getView().findViewById(R.id.tv_Location).performClick();
        settle();
        // The picker is the first child fragment of the city page now on top.
        DialogFragment picker = (DialogFragment) top(CityFragment.class).getChildFragmentManager().getFragments().get(0);
        return picker.getDialog().getWindow().getDecorView();
    }

    /**
     * Rows that are not City, such as headers, are skipped. The item click passes a null view and
     * uses the position as the id. A missing name fails the test.
     */
    private static void pickListed(View picker, String name) {
        ListView list = picker.findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (row instanceof City && ((City) row).getName().equals(name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    @Test
    public void pickingACityReloadsHomeAndFindService() {
        launchSignedIn("HOME_MANAGER_ROLE_ID");
        View picker = openPicker();
        pickListed(picker, "南京");
        settle();

        // Picking closes the city page and returns to the tabs.
        assertTrue(topPage() instanceof MainActivityFragment);
        View home = tab(HomepageFragment.class).getView();
        assertEquals("南京", ((TextView) home.findViewById(R.id.tv_Location)).getText().toString());
        assertEquals(Arrays.asList("家政保姆", "护工", "保洁", "月嫂"), texts(home.findViewById(R.id.recyclerView_top)));
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.recyclerView_content)).getAdapter().getItemCount());
        View find = tab(FIndServiceFragment.class).getView();
        RecyclerView left = find.findViewById(R.id.recyclerview_left);
        assertEquals(Arrays.asList("家政保姆", "护工", "保洁", "月嫂"), texts(left));
        // the new area's first category with its children there; taps look up the new list
        assertEquals(Arrays.asList("住家保姆", "860"), texts(find.findViewById(R.id.recyclerview_right)));
        // Child 3 is "月嫂" in the new list. The URL check proves the tap was resolved against the
        // new list, not the old one.
        left.getChildAt(3).findViewById(R.id.tv_left).performClick();
        settle();
        find.findViewById(R.id.img_top).performClick();
        settle();
        String url = shadowOf(webView(top(FindServiceWebviewFragment.class))).getLastLoadedUrl();
        assertTrue(url, url.contains("typeId=191216160000000091&"));
    }

    @Test
    public void cancelClosesAndLocateFillsTheLocatedCity() {
        launchSignedIn("HOME_MANAGER_ROLE_ID");
        View picker = openPicker();
        // android.R.id.button2 is the picker's cancel button.
        picker.findViewById(android.R.id.button2).performClick();
        settle();
        assertTrue(topPage() instanceof MainActivityFragment);

        locateAt("南京", "3201");
        picker = openPicker();
        // 1100 ms gives the located city time to reach the picker.
        advance(1100);
        picker.findViewById(android.R.id.text1).performClick();
        settle();
        assertEquals("南京", ((TextView) tab(HomepageFragment.class).getView().findViewById(R.id.tv_Location)).getText().toString());
    }
}
