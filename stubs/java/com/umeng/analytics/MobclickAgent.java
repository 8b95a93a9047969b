// Stand-in for Umeng analytics (com.umeng.analytics), part of the Umeng analytics/push service, which is not rebuilt:
// umsdk common is served, but it runs only when Robolectric rewrites its classes and reports to Umeng's servers.
// Nothing is reported: page and sign-in events are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void onProfileSignIn(String userId) {
        Log.d(TAG, "onProfileSignIn " + userId);
    }
}
