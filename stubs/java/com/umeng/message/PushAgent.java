// Stand-in for Umeng push (com.umeng.message), a push service that is not rebuilt: umsdk push is served, but it runs
// only when Robolectric rewrites its classes and its registration needs Umeng's servers. Here the device reaches the
// push service: after UMConfigure.init with a push secret, register answers onSuccess on the main thread with this
// install's device token (44 hex characters from ANDROID_ID and the package name, kept in the app's
// SharedPreferences "umeng_push"); without it, onFailure("-1", "未初始化"). No push arrives by itself:
// handleNotificationClick delivers a tap on a notification to the handler that the app set.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.entity.UMessage;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class PushAgent {
    private static final String PREFS = "umeng_push";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static PushAgent instance;

    private final Context context;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    /** One agent per application (a new Application, e.g. in the next test, gets a new one). */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    /** Start-up statistics: nothing is reported here. */
    public void onAppStart() {
    }

    public void register(final IUmengRegisterCallback callback) {
        final boolean initialized = UMConfigure.isPushInitialized(context);
        final String token = initialized ? deviceToken() : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (initialized) {
                callback.onSuccess(token);
            } else {
                callback.onFailure("-1", "未初始化");
            }
        });
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    /**
     * A tap on a push notification of this app: hands the message to the click handler that the app set.
     * Returns false when no handler is set. (The stand-in's entry for a tap, as no push service delivers one here.)
     */
    public static boolean handleNotificationClick(Context context, UMessage message) {
        UmengNotificationClickHandler handler = getInstance(context).notificationClickHandler;
        if (handler == null) {
            return false;
        }
        handler.handleMessage(context, message);
        return true;
    }

    private String deviceToken() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_DEVICE_TOKEN, null);
        if (TextUtils.isEmpty(token)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)) {
                androidId = UUID.randomUUID().toString();
            }
            token = sha256Hex(androidId + "/" + context.getPackageName()).substring(0, 44);
            prefs.edit().putString(KEY_DEVICE_TOKEN, token).apply();
        }
        return token;
    }

    private static String sha256Hex(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
