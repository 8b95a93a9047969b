/*
 * Builds MaterialDialog instances from the afollestad library without showing them, so callers
 * keep the dialog and call show() and dismiss() themselves.
 */
package com.ralbelio.base.utils;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Material dialogs, built but not shown.
 */
public class DialogUtil {

    private DialogUtil() {
    }

    /**
     * An indeterminate progress dialog. Back closes it; a touch outside does not.
     */
    public static MaterialDialog buildProgressDialog(Context context) {
        // progress(true, 0) selects the indeterminate style, so no maximum or current value is
        // tracked and the dialog spins until it is dismissed.
        return new MaterialDialog.Builder(context)
                .content("加载中...")
                .progress(true, 0)
                .canceledOnTouchOutside(false)
                .build();
    }

    /**
     * A message with a positive and a negative button.
     */
    public static MaterialDialog buildSimpleDialog(Context context, String content, String positiveText,
                                                   String negativeText, boolean cancelable,
                                                   MaterialDialog.SingleButtonCallback onPositive,
                                                   MaterialDialog.SingleButtonCallback onNegative) {
        // The cancelable flag covers back presses and outside touches together, unlike the
        // progress dialog, which turns off only outside touches.
        return new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .cancelable(cancelable)
                .onPositive(onPositive)
                .onNegative(onNegative)
                .build();
    }
}
