package com.ralbelio.ajjzr.fragments.order;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;

import com.ralbelio.ajjzr.AppTestSupport;
import com.ralbelio.ajjzr.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CheckOrderNetworkTest extends AppTestSupport {

    private void network(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    @Test
    public void ordersPageReloadsOnceWhenTheNetworkReturns() {
        String mobile = "13900120002";
        storeUser(mobile, "HOME_MANAGER_ROLE_ID");
        launch();
        Fragment orders = mainPage().getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CheckOrderFragment).findFirst().get();
        WebView webview = orders.getView().findViewById(R.id.webview);
        ShadowWebView page = shadowOf(webview.getSystemWebView());

        network(null);
        assertEquals("暂无网络,请您检查是否连接网络!", lastToast());
        assertEquals(0, page.getReloadInvocations());

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        network(wifi);
        network(wifi);
        assertEquals(1, page.getReloadInvocations());
    }
}
