package com.ralbelio.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.ralbelio.ajjzr.AppTestSupport;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A caller's login controller, found through LoginCtrllerRef, telling the screens to sign in again. */
public class BaseLoginCtrllerTest extends AppTestSupport {

    @Test
    public void reloginReachesTheScreensAtOnce() throws Exception {
        List<String> told = new ArrayList<>();
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent.getStringExtra("TYPE"));
            }
        }, new IntentFilter("action_relogin"));
        LoginCtrllerRef.attachLoginCtrll(new BaseLoginCtrller() {
            @Override
            public boolean reLoginSync() {
                notifyRelogin();
                return true;
            }
        });
        try {
            assertTrue(LoginCtrllerRef.getCtrller().reLoginSync());
            assertEquals(1, told.size());
            assertEquals("ReLogin", told.get(0));
        } finally {
            LoginCtrllerRef.detachCtrller();
        }
    }
}
