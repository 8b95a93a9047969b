// Stand-in for AndPermission 2.0.0-rc (com.yanzhenjie.permission), which no registry serves in this API (the served
// 2.0.1 has no Setting / onComeback): the invisible support Fragment that a request
// adds to its FragmentActivity (one per request, removed when answered). It asks the system for permissions
// (Fragment.requestPermissions) or opens the settings page (startActivityForResult) and hands the answer back.
// Its host activity must pass onRequestPermissionsResult / onActivityResult on to super, as FragmentActivity's do.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class RequestFragment extends Fragment {
    private static final int CODE_PERMISSIONS = 1;
    private static final int CODE_SETTING = 2;

    interface Task {
        void run(RequestFragment fragment);
    }

    interface PermissionResult {
        void onResult(String[] permissions, int[] grantResults);
    }

    private Task task;
    private PermissionResult permissionResult;
    private Setting.Action comeback;

    /** Adds a fragment that runs task once it is created; false when the context has no FragmentActivity. */
    static boolean start(Context context, Task task) {
        FragmentActivity activity = activityOf(context);
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.task = task;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
        return true;
    }

    static FragmentActivity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Task t = task;
        task = null;
        if (t == null) {
            // Re-created by the system: the request it served is gone.
            finish();
        } else {
            t.run(this);
        }
    }

    void askPermissions(String[] permissions, PermissionResult result) {
        permissionResult = result;
        requestPermissions(permissions, CODE_PERMISSIONS);
    }

    void openSetting(Intent intent, Setting.Action action) {
        comeback = action;
        try {
            startActivityForResult(intent, CODE_SETTING);
        } catch (ActivityNotFoundException e) {
            onActivityResult(CODE_SETTING, Activity.RESULT_CANCELED, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != CODE_PERMISSIONS) {
            return;
        }
        PermissionResult result = permissionResult;
        permissionResult = null;
        finish();
        if (result != null) {
            result.onResult(permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CODE_SETTING) {
            return;
        }
        Setting.Action action = comeback;
        comeback = null;
        finish();
        if (action != null) {
            action.onAction();
        }
    }

    private void finish() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
