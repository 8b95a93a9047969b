// Stand-in for Umeng common (com.umeng.commonsdk), part of the Umeng analytics/push service, which is not rebuilt:
// umsdk common/push are served, but they run only when Robolectric rewrites their classes and their push registration
// needs Umeng's servers. init only records, for this application, the keys that PushAgent.register needs.
package com.umeng.commonsdk;

import android.content.Context;
import android.text.TextUtils;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static Context initializedContext;
    private static String pushSecret;

    public static synchronized void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initializedContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        UMConfigure.pushSecret = TextUtils.isEmpty(appKey) ? null : pushSecret;
    }

    /** For the stand-in PushAgent: whether init was called for this application with an app key and a push secret. */
    public static synchronized boolean isPushInitialized(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return initializedContext == app && !TextUtils.isEmpty(pushSecret);
    }
}
