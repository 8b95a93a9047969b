// Stand-in for Tencent X5/TBS (com.tencent.smtt), a browser engine that is not rebuilt: tbssdk is served, but its
// QbSdk.initX5Environment contacts Tencent's servers to fetch its core. Here there is no X5 core and nothing is downloaded:
// initX5Environment answers on the main thread as X5 does on a device that keeps the system WebView
// (onCoreInitFinished, then onViewInitFinished(false)). The application context handed in (or a WebView's) is kept
// for CacheManager.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {
    private static volatile Context appContext;

    public interface PreInitCallback {
        void onViewInitFinished(boolean x5Core);

        void onCoreInitFinished();
    }

    /** Nothing is downloaded here, over Wi-Fi or not. */
    public static void setDownloadWithoutWifi(boolean flag) {
    }

    /** No core is downloaded or installed, so the listener is never called. */
    public static void setTbsListener(TbsListener listener) {
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        rememberContext(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }

    /** Keeps the newest application context (a new Application, e.g. in the next test, replaces the old one). */
    static void rememberContext(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }

    static Context getContext() {
        return appContext;
    }
}
