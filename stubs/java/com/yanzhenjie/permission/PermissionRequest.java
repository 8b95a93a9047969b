// Stand-in for AndPermission 2.0.0-rc (com.yanzhenjie.permission), which no registry serves in this API (the served
// 2.0.1 has no Setting / onComeback): one runtime permission request. start() calls
// onGranted with all the permissions when each is granted, else onDenied with those that are not. Missing ones are
// asked for through RequestFragment; when the system says a rationale should be shown, the Rationale is asked first.
// A context with no FragmentActivity behind it cannot ask, so its missing permissions count as denied.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest {
    private final Context context;
    private final String[] permissions;
    private Rationale<List<String>> rationale;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    PermissionRequest(Context context, String[] permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        final List<String> missing = notGranted(null, null);
        if (missing.isEmpty()) {
            deliver(missing);
            return;
        }
        FragmentActivity activity = RequestFragment.activityOf(context);
        List<String> explain = new ArrayList<>();
        if (activity != null) {
            for (String permission : missing) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    explain.add(permission);
                }
            }
        }
        if (rationale != null && !explain.isEmpty()) {
            rationale.showRationale(context, explain, new RequestExecutor() {
                @Override
                public void execute() {
                    ask(missing);
                }
            });
        } else {
            ask(missing);
        }
    }

    private void ask(List<String> missing) {
        final String[] asked = missing.toArray(new String[0]);
        boolean started = RequestFragment.start(context,
                fragment -> fragment.askPermissions(asked, (names, results) -> deliver(notGranted(names, results))));
        if (!started) {
            deliver(missing);
        }
    }

    /** The requested permissions not granted: by the system's answer where it gave one, else by a fresh check. */
    private List<String> notGranted(String[] names, int[] results) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            int i = names == null ? -1 : Arrays.asList(names).indexOf(permission);
            int state = i >= 0 && results != null && i < results.length ? results[i]
                    : ContextCompat.checkSelfPermission(context, permission);
            if (state != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list;
    }

    private void deliver(List<String> notGranted) {
        if (notGranted.isEmpty()) {
            if (granted != null) {
                granted.onAction(Arrays.asList(permissions));
            }
        } else if (denied != null) {
            denied.onAction(notGranted);
        }
    }
}
