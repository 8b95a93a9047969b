/*
 * Checks that notifyRelogin sends a local broadcast with action action_relogin and TYPE ReLogin,
 * and that it arrives synchronously rather than after a looper pass.
 */
package com.ralbelio.base;

import android.content.Intent;

import com.ralbelio.ajjzr.AppTestSupport;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** A caller that has signed in again tells the screens so through BaseLoginCtrller.notifyRelogin. */
public class BaseLoginCtrllerTest extends AppTestSupport {

    @Test
    public void reloginReachesTheScreensAtOnce() {
        // Collects every local broadcast with this action from here on.
        List<Intent> told = localBroadcasts("action_relogin");
        BaseLoginCtrller.notifyRelogin();
        // delivered before the main looper runs again
        assertEquals(1, told.size());
        assertEquals("ReLogin", told.get(0).getStringExtra("TYPE"));
    }
}
