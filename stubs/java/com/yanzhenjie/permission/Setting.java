// Stand-in for AndPermission 2.0.0-rc (com.yanzhenjie.permission), which no registry serves in this API (the served
// 2.0.1 has no Setting / onComeback): opens the app's page in the system settings
// (Settings.ACTION_APPLICATION_DETAILS_SETTINGS) and calls onComeback's action when the user returns.
package com.yanzhenjie.permission;

public interface Setting {
    Setting onComeback(Setting.Action action);

    void start();

    interface Action {
        void onAction();
    }
}
