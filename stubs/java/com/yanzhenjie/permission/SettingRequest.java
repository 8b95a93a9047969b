// Stand-in for AndPermission 2.0.0-rc (com.yanzhenjie.permission), which no registry serves in this API (the served
// 2.0.1 has no Setting / onComeback): the settings page request behind
// RuntimeOption.setting(). It is opened for a result through RequestFragment so that onComeback's action runs when
// the user comes back; from a context with no FragmentActivity behind it the page opens in a new task and there is
// no coming back to report.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class SettingRequest implements Setting {
    private final Context context;
    private Setting.Action comeback;

    SettingRequest(Context context) {
        this.context = context;
    }

    @Override
    public Setting onComeback(Setting.Action action) {
        comeback = action;
        return this;
    }

    @Override
    public void start() {
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        final Setting.Action action = comeback;
        if (!RequestFragment.start(context, fragment -> fragment.openSetting(intent, action))) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
