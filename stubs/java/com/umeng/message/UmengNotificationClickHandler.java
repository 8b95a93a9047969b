// Stand-in for Umeng push (com.umeng.message), a push service that is not rebuilt: umsdk push is served, but it runs
// only when Robolectric rewrites its classes and its registration needs Umeng's servers. Handles a tap on a push
// notification: PushAgent.handleNotificationClick hands the message to handleMessage, which delivers it as a custom
// action (the only kind the app handles). The default handling does nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage message) {
        dealWithCustomAction(context, message);
    }

    public void dealWithCustomAction(Context context, UMessage message) {
    }
}
