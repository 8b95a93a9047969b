/*
 * Covers the start flow. Depending on what LoginInfo holds, a fresh launch shows the guide, the
 * login or the main tabs. Before that, the splash checks permissions, may show a clickable ad for
 * 2 s, and sends refusals to the system settings. Back pops child pages, and two presses close
 * together exit. Most tests first seed state (storeUser, grantPermissions, server ad status), then
 * launch or stop at the permission check, then drive the scheduler with advance and settle.
 */
package com.ralbelio.ajjzr;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import com.ralbelio.ajjzr.fragments.MainActivityFragment;
import com.ralbelio.ajjzr.fragments.my.GuideFragment;
import com.ralbelio.ajjzr.fragments.my.LoginFragment;
import com.ralbelio.ajjzr.fragments.my.SettingFragment;
import com.ralbelio.ajjzr.utils.LoginInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestSupport {

    /**
     * The splash container, which stays visible until a page replaces it.
     */
    private View splash() {
        return activity.findViewById(R.id.ll_splash_container);
    }

    @Test
    public void firstLaunchShowsTheGuide() {
        launch();
        // With nothing stored, the first launch is treated as first use and the splash is hidden.
        assertTrue(mainPage() instanceof GuideFragment);
        assertEquals(View.GONE, splash().getVisibility());
    }

    @Test
    public void laterLaunchShowsLogin() {
        // Marking the first launch as done makes the same empty state go to login.
        LoginInfo.getInstance().setLoginFirst(false);
        launch();
        assertTrue(mainPage() instanceof LoginFragment);
    }

    @Test
    public void storedUserGetsTheMainTabs() {
        storeUser("13900080001", "HOME_MANAGER_ROLE_ID");
        launch();
        assertTrue(mainPage() instanceof MainActivityFragment);
    }

    @Test
    public void splashAdShowsForTwoSecondsAndAClickOpensIt() {
        // Granting first lets the permission check pass without a prompt, so the ad flow starts.
        grantPermissions();
        startToPermissionCheck();
        // The ad is on the splash, and no page yet.
        assertEquals(View.VISIBLE, splash().getVisibility());
        assertNull(mainPage());
        // The stand-in's splash_1.png, 180x320, replaces the 144x144 placeholder.
        ImageView image = activity.findViewById(R.id.img_splash);
        // The 144 placeholder height changes to 320 only once the served image has been decoded,
        // so waiting on it waits for the download.
        waitUntil(() -> image.getDrawable().getIntrinsicHeight() == 320);
        // Counting before and after shows the click reached the server exactly once.
        int clicks = SERVER.adClicks("AD0001");
        image.performClick();
        waitUntil(() -> SERVER.adClicks("AD0001") == clicks + 1);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AdvertActivity.class.getName(), started.intent.getComponent().getClassName());
        // The ad screen is opened for a result, with a URL built from the server base URL.
        assertEquals(SERVER.baseUrl() + "household/h5/ad_1.html", started.intent.getStringExtra("url"));
        // A clicked ad stops the 2 s timer; closing the ad screen goes on.
        advance(2100);
        assertNull(mainPage());
        // Returning from the ad screen, even cancelled, continues to the first-launch guide.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertTrue(mainPage() instanceof GuideFragment);
    }

    @Test
    public void withoutAnAdTheSplashGoesStraightOn() {
        // The ad status is changed only for the start-up and restored in finally, so later tests
        // see the ad again.
        SERVER.setAdStatus("AD0001", "1");
        try {
            grantPermissions();
            startToPermissionCheck();
        } finally {
            SERVER.setAdStatus("AD0001", "0");
        }
        assertTrue(mainPage() instanceof GuideFragment);
        assertEquals(View.GONE, splash().getVisibility());
        // With no ad the image's click opens nothing.
        activity.findViewById(R.id.img_splash).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void permissionsGrantedOnRequestGoOn() {
        // Without a prior grant the check asks, and it must ask for exactly PERMISSIONS in that
        // order.
        startToPermissionCheck();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(asked.requestedPermissions));
        List<Fragment> guides = new ArrayList<>();
        // Passing false means only fragments of the activity's own manager are recorded, not
        // nested ones.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                if (f instanceof GuideFragment) {
                    guides.add(f);
                }
            }
        }, false);
        grantPermissions();
        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so this reports every
        // permission granted.
        int[] granted = new int[PERMISSIONS.length];
        activity.onRequestPermissionsResult(asked.requestCode, PERMISSIONS, granted);
        // 2100 ms passes the 2 s splash delay.
        advance(2100);
        settle();
        assertTrue(mainPage() instanceof GuideFragment);
        // the pages are prepared once
        assertEquals(Arrays.asList(mainPage()), guides);
    }

    @Test
    public void refusedPermissionsAreAskedForInTheSettings() {
        startToPermissionCheck();
        int[] denied = new int[PERMISSIONS.length];
        // PERMISSION_DENIED fills every slot.
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, PERMISSIONS, denied);
        // Even 5000 ms, well past the splash delay, brings no page after a refusal.
        advance(5000);
        settle();
        assertNull(mainPage());
        assertEquals(View.VISIBLE, splash().getVisibility());
        // Back is ignored until a page is shown.
        activity.onBackPressed();
        // Finishing here would be the first back of the exit pair; it must not happen while no
        // page is shown.
        assertFalse(activity.isFinishing());
        // The app's page in the system settings opens; granting there and coming back goes on.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
        grantPermissions();
        // Permissions are granted before the return from settings, so the recheck passes.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // Pausing and resuming runs onResume again, as a real return from the settings screen
        // would.
        controller.pause().resume();
        advance(2100);
        settle();
        assertTrue(mainPage() instanceof GuideFragment);
    }

    @Test
    public void backPopsAChildPage() {
        storeUser("13900080002", "HOME_MANAGER_ROLE_ID");
        launch();
        MainActivityFragment main = (MainActivityFragment) mainPage();
        tapMeTab();
        // On the me tab, rel_set opens the settings page on top of the tabs.
        main.getView().findViewById(R.id.rel_set).performClick();
        settle();
        assertTrue(topPage() instanceof SettingFragment);
        activity.onBackPressed();
        settle();
        assertTrue(topPage() instanceof MainActivityFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        storeUser("13900080003", "HOME_MANAGER_ROLE_ID");
        launch();
        // The first back shows the login_exit toast and keeps the activity. A second back inside
        // the window finishes it.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.login_exit), lastToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAgainAfterTwoSecondsDoesNotExit() throws InterruptedException {
        storeUser("13900080004", "HOME_MANAGER_ROLE_ID");
        launch();
        // The toast count before the presses. Two more toasts afterwards show the late second
        // press was treated as a first press again.
        int shown = ShadowToast.shownToastCount();
        activity.onBackPressed();
        // This waits in real time, not on the scheduler clock, so three seconds have passed by
        // either clock.
        Thread.sleep(3000);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(shown + 2, ShadowToast.shownToastCount());
    }
}
