/*
 * Static device helpers: a hashed device identifier, a readable device name and the app's version
 * name, all read from Android system APIs.
 */
package com.ralbelio.ajjzr.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.ralbelio.ajjzr.MyApplication;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 设备唯一标识：ANDROID_ID 与机型信息的 MD5
     */
    public static String getDevice() {
        // Uses the application context, so it can be called without an activity.
        String androidId = Settings.Secure.getString(MyApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Hashing gives the id a fixed form; it stays the same across calls but changes whenever
        // ANDROID_ID or the build fingerprint changes, for example after a system update.
        return UniqueDeviceId.getMD5(androidId + Build.MANUFACTURER + Build.MODEL + Build.FINGERPRINT, true);
    }

    /**
     * 设备名称（厂商 + 型号）
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * 应用版本名
     */
    public static String getVerson(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string if the package info cannot be found.
            return "";
        }
    }
}
