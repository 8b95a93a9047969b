/*
 * Static helpers for screen width, dp and px conversion, and a connectivity check, partly
 * delegating to the base library.
 */
package com.ralbelio.ajjzr.utils;

import android.content.Context;

import com.ralbelio.base.ui.fragments.GalleryFragment;
import com.ralbelio.base.utils.NetworkUtil;

/**
 * 屏幕尺寸、dp/px 换算和网络检查
 */
public class DensityUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dppx(Context context, float dp) {
        // The dp-to-px step is delegated to GalleryFragment.dppx rather than computed here.
        return GalleryFragment.dppx(context, dp);
    }

    public static float pxdp(Context context, float px) {
        // Divides by display density without rounding, e.g. 72 px at density 3.0 gives 24.0 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * 是否有网络
     */
    public static boolean isNetWorkCheck(Context context) {
        return NetworkUtil.isConnected(context);
    }
}
