/*
 * Checks whether the app may post notifications. If it may not, shows the white hint dialog, which
 * offers to open this app's details page in system settings.
 */
package com.ralbelio.ajjzr.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.ralbelio.ajjzr.R;

/**
 * 系统设置相关
 */
public class SettingUtils {

    /**
     * 通知被关闭时提示用户去设置中打开
     */
    public static void checkNotifySetting(final Context context) {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return;
        }
        // Two buttons. The empty left text falls back to the dialog's default label.
        HintDialogUtils.getinstance().showWhitePopupWindow(context, R.drawable.dialog_white_wxts, 2, "温馨提示",
                "检测到您没有打开通知权限，是否去打开？", "", "去设置", new HintDialogUtils.onBottonClick() {
                    @Override
                    public void onBottonClickListener(int type) {
                        // Type 1 is the right button; the left button only closes the dialog.
                        if (type == 1) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", context.getPackageName(), null));
                            // NEW_TASK lets the activity start even when context is not an
                            // activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                });
    }
}
