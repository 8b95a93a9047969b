/*
 * Covers push: the device token is stored and reported to the server at login. It also checks the
 * custom action run on a notification click, and what the offline-message activity does with an
 * empty or a non-empty body. A final test checks that the push message broadcast reaches the app's
 * receiver and starts nothing.
 */
package com.ralbelio.ajjzr;

import android.content.Intent;
import android.text.TextUtils;

import com.ralbelio.ajjzr.utils.LoginInfo;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestSupport {

    @Test
    public void deviceTokenIsStoredAndUploadedAtLogin() {
        String mobile = "13900120001";
        storeUser(mobile, "HOME_MANAGER_ROLE_ID");
        launch();
        // The token must be non-empty, and the server must hold the same value for that mobile.
        String token = LoginInfo.getInstance().getDeviceToken();
        assertFalse(TextUtils.isEmpty(token));
        assertEquals(token, SERVER.deviceToken(mobile));
    }

    @Test
    public void notificationClickLogsTheCustomAction() {
        UMessage message = new UMessage();
        message.extra.put("orderId", "1912");
        // The click handler must report it handled the message and log the extras under tag "111",
        // so "orderId=1912" shows in the message.
        assertTrue(PushAgent.handleNotificationClick(app(), message));
        assertTrue(ShadowLog.getLogsForTag("111").stream().anyMatch(l -> l.msg.contains("orderId=1912")));
    }

    @Test
    public void offlineClickWithBodyOpensMainInNewTask() {
        Intent push = new Intent(app(), MipushTestActivity.class).putExtra("body", "{\"msg\":\"新订单\"}");
        MipushTestActivity page = Robolectric.buildActivity(MipushTestActivity.class, push).setup().get();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The NEW_TASK bit must be set on the started intent, and the push activity finishes after
        // handing off.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(page.isFinishing());
    }

    @Test
    public void offlineClickWithEmptyBodyStays() {
        // With an empty body nothing is started and the activity stays open.
        Intent push = new Intent(app(), MipushTestActivity.class).putExtra("body", "");
        MipushTestActivity page = Robolectric.buildActivity(MipushTestActivity.class, push).setup().get();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    @Test
    public void meizuPushReachesTheReceiver() {
        // The action plus the app's package as a category. The first check proves the manifest
        // routes such a broadcast to the test receiver.
        Intent push = new Intent("com.meizu.flyme.push.intent.MESSAGE").addCategory(app().getPackageName());
        assertTrue(shadowOf(app()).getReceiversForIntent(push).stream().anyMatch(r -> r instanceof MeizuTestReceiver));
        app().sendBroadcast(push);
        // After delivery, the receiver must start no activity and show no toast.
        settle();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(lastToast());
    }
}
