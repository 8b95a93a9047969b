/*
 * Sets the active network with network(type, subtype) and checks what NetworkUtil reports. Wi-Fi
 * counts as Wi-Fi and connected, a mobile subtype maps to a generation label, and no network gives
 * the string "null" and not connected. The second test starts a real activity and reads, through
 * its shadow, the intents gotoNetWorkSetting and gotoWifiSetting start.
 */
package com.ralbelio.base.utils;

import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;

import com.ralbelio.ajjzr.AppTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The network state a screen reads, and the settings pages it opens. */
public class NetworkUtilTest extends AppTestSupport {

    @Test
    public void networkTypeFollowsTheActiveNetwork() {
        // The subtype is 0 for Wi-Fi; only the mobile cases below set one.
        network(ConnectivityManager.TYPE_WIFI, 0);
        assertTrue(NetworkUtil.isWifiState(app()));
        assertTrue(NetworkUtil.isConnected(app()));
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("4G", NetworkUtil.getNetworktype(app()));
        assertFalse(NetworkUtil.isWifiState(app()));
        // HSDPA and HSPA are two subtypes that both map to 3G.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSDPA);
        assertEquals("3G", NetworkUtil.getNetworktype(app()));
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA);
        assertEquals("3G", NetworkUtil.getNetworktype(app()));
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals("2G", NetworkUtil.getNetworktype(app()));
        // EDGE and 1xRTT are two subtypes that both map to 2G.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_1xRTT);
        assertEquals("2G", NetworkUtil.getNetworktype(app()));
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR);
        assertEquals("5G", NetworkUtil.getNetworktype(app()));
        // With no network, getNetworktype returns the four-letter string "null", not a null
        // reference.
        network(ConnectivityManager.TYPE_NONE, 0);
        assertEquals("null", NetworkUtil.getNetworktype(app()));
        assertFalse(NetworkUtil.isConnected(app()));
    }

    @Test
    public void settingsPagesOpen() {
        // setup takes the activity through create, start and resume, so it can start other
        // screens.
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NetworkUtil.gotoNetWorkSetting(screen);
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // Wi-Fi page.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        NetworkUtil.gotoWifiSetting(screen, 7);
        ShadowActivity.IntentForResult wifiPage = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, wifiPage.intent.getAction());
        // The 7 given to gotoWifiSetting comes back as the request code of startActivityForResult.
        assertEquals(7, wifiPage.requestCode);
    }
}
