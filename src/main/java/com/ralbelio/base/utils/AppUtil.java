/*
 * Static helpers that read the status bar height from the platform's dimension resource and check
 * phone and password strings against anchored regular expressions, where null always fails.
 */
package com.ralbelio.base.utils;

import android.content.Context;
import android.content.res.Resources;

import java.util.regex.Pattern;

/**
 * Device and input helpers.
 */
public class AppUtil {

    /** Mainland mobile numbers: 11 digits, 1 then 3-9. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Passwords: 6 to 12 letters and digits. */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,12}$");

    private AppUtil() {
    }

    /**
     * @return the status bar height in px, unrounded (e.g. 24.6); 0 when the system has none
     */
    public static float getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the platform defines no such dimen, which the next line
        // turns into a height of 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimension(id) : 0;
    }

    public static boolean isPhoneNumber(String phone) {
        // Null is rejected before matching; for example "13800000001" passes, while "12800000001"
        // fails on its second digit.
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean ispsd(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
