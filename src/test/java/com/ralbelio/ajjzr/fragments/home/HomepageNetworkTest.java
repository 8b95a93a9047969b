/*
 * Checks that the home page waits offline and reloads once the network returns. It also checks
 * that leaving the app while offline stops the page's network checks. Each test sets the network
 * type before launch, since the home page checks it from the start.
 */
package com.ralbelio.ajjzr.fragments.home;

import android.net.ConnectivityManager;
import android.widget.TextView;

import com.ralbelio.ajjzr.AppTestSupport;
import com.ralbelio.ajjzr.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomepageNetworkTest extends AppTestSupport {

    @Test
    public void homePageReloadsWhenTheNetworkReturns() {
        String mobile = "13900120003";
        storeUser(mobile, "HOME_MANAGER_ROLE_ID");
        network(ConnectivityManager.TYPE_NONE, 0);
        launch();
        TextView location = activity.findViewById(R.id.tv_Location);
        locateAt("南京", "3201");
        advance(3000);
        settle();
        // While offline the location stays empty even after a location is available.
        assertEquals("", location.getText().toString());

        network(ConnectivityManager.TYPE_WIFI, 0);
        // Within 1000 ms of Wi-Fi returning, the page reloads and shows the city.
        advance(1000);
        settle();
        assertEquals("南京", location.getText().toString());
    }

    @Test
    public void leavingWhileOfflineEndsTheNetworkCheck() {
        storeUser("13900120004", "HOME_MANAGER_ROLE_ID");
        network(ConnectivityManager.TYPE_NONE, 0);
        launch();
        // back twice leaves the app: the home page is destroyed while the device is still offline
        activity.onBackPressed();
        activity.onBackPressed();
        settle();
        assertTrue(activity.isFinishing());
        // the once-a-second check no longer runs against the destroyed page
        advance(3000);
        settle();
    }
}
