/*
 * Reads this app's AppOpsManager mode for an op by reflection on checkOp(int, int, String), and
 * only MODE_ALLOWED counts as permitted. Where app ops cannot be read at all, the answer is
 * permissive.
 */
package com.ralbelio.base.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.lang.reflect.Method;

/**
 * App-ops checks for Android 4.4 to 5.1, where a permission may be granted at install time but
 * turned off by the user.
 */
public class PermissonUtil {

    private PermissonUtil() {
    }

    /**
     * @param op an AppOpsManager op code, e.g. 26 for the camera
     * @return whether the op is allowed for this app; true where app ops cannot be read
     */
    public static boolean checkOPCompact(Context context, int op) {
        // Below API 19 there is no AppOpsManager, so every op counts as allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // The int-code overload is reached through reflection because it is not part of the
            // public API.
            Method checkOp = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            Object mode = checkOp.invoke(manager, op, Process.myUid(), context.getPackageName());
            // MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all give false.
            return ((Integer) mode) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            // Any lookup or invocation failure is treated as allowed rather than denied.
            return true;
        }
    }
}
