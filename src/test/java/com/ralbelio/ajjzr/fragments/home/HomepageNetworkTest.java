package com.ralbelio.ajjzr.fragments.home;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.ralbelio.ajjzr.AppTestSupport;
import com.ralbelio.ajjzr.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomepageNetworkTest extends AppTestSupport {

    @Test
    public void homePageReloadsWhenTheNetworkReturns() {
        String mobile = "13900120003";
        storeUser(mobile, "HOME_MANAGER_ROLE_ID");
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setActiveNetworkInfo(null);
        launch();
        TextView location = activity.findViewById(R.id.tv_Location);
        try {
            System.setProperty("ajjzr.location.city", "南京");
            System.setProperty("ajjzr.location.cityCode", "3201");
            advance(3000);
            settle();
            assertEquals("", location.getText().toString());

            cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            advance(1000);
            settle();
            assertEquals("南京", location.getText().toString());
        } finally {
            System.clearProperty("ajjzr.location.city");
            System.clearProperty("ajjzr.location.cityCode");
        }
    }
}
