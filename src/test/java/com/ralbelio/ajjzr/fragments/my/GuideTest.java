/*
 * Robolectric tests of the two-page guide shown on first launch: skipping it, its count-down on
 * the last page, and which taps lead to login. pager() takes the ViewPager as the first child of
 * the sgb container, and jump() takes the second child of the last page, so both helpers depend on
 * that view layout. advance is given milliseconds, so the count-down runs without waiting in real
 * time.
 */
package com.ralbelio.ajjzr.fragments.my;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbelio.ajjzr.AppTestSupport;
import com.ralbelio.ajjzr.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GuideTest extends AppTestSupport {

    private ViewPager pager() {
        return (ViewPager) ((ViewGroup) mainPage().getView().findViewById(R.id.sgb)).getChildAt(0);
    }

    /** The "立即进入" button on the last page. */
    private TextView jump() {
        ViewGroup lastPage = (ViewGroup) pager().getChildAt(1);
        return (TextView) lastPage.getChildAt(1);
    }

    @Test
    public void skipLeadsToLoginAndTheGuideIsNotShownAgain() {
        launch();
        assertEquals(2, pager().getAdapter().getCount());
        pager().setCurrentItem(1);
        jump().performClick();
        settle();
        assertTrue(mainPage() instanceof LoginFragment);

        // Destroying the activity and launching again proves the skip is remembered: the second
        // launch goes straight to login.
        controller.pause().stop().destroy();
        launch();
        assertTrue(mainPage() instanceof LoginFragment);
    }

    @Test
    public void countDownOnTheLastPageEndsInLogin() {
        launch();
        // After 5.1 s the guide has turned to the last page, and the button counts down from 5 s.
        advance(5100);
        assertEquals(1, pager().getCurrentItem());
        assertEquals("立即进入 5s", jump().getText().toString());
        // At 9.1 s in, the guide is still shown; 1.1 s more passes the end of the 5 s count and
        // login opens.
        advance(4000);
        assertTrue(mainPage() instanceof GuideFragment);
        advance(1100);
        settle();
        assertTrue(mainPage() instanceof LoginFragment);
    }

    @Test
    public void onlyATapOnTheLastPageLeadsToLogin() {
        launch();
        View firstPage = pager().getChildAt(0);
        // A tap on the first page is ignored; only the last page leads on.
        firstPage.performClick();
        settle();
        assertTrue(mainPage() instanceof GuideFragment);
        pager().setCurrentItem(1);
        ((View) jump().getParent()).performClick();
        settle();
        assertTrue(mainPage() instanceof LoginFragment);
        // The count-down stops with the guide: it no longer calls the page that has gone.
        advance(6000);
        assertTrue(mainPage() instanceof LoginFragment);
    }
}
