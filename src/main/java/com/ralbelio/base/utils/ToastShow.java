/*
 * Shows toasts from any thread through the Application context set by init, which must run first;
 * until it does, and for empty text, every call does nothing. Off the main thread, the toast is
 * posted to a Handler on the main looper, because a Toast has to be created on a looper thread.
 */
package com.ralbelio.base.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts from any thread: they are shown on the main thread. Nothing shows before init.
 */
public class ToastShow {

    private static Application application;
    private static Handler mainHandler;

    private ToastShow() {
    }

    public static void init(Application app) {
        application = app;
        // The Handler is tied to the main looper so that posts from worker threads run on the UI
        // thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void toastShort(String msg) {
        toastShow(msg, Toast.LENGTH_SHORT);
    }

    public static void toastLong(String msg) {
        toastShow(msg, Toast.LENGTH_LONG);
    }

    public static void toastShow(@StringRes int resId, int duration) {
        // A resource id also waits for init, because resolving it needs the application.
        if (application != null) {
            toastShow(application.getString(resId), duration);
        }
    }

    /**
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public static void toastShow(final String msg, final int duration) {
        if (application == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application, msg, duration).show();
            }
        };
        // On the main thread the toast is shown at once instead of after the current message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            mainHandler.post(show);
        }
    }
}
