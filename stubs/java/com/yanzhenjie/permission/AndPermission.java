// Stand-in for AndPermission 2.0.0-rc (com.yanzhenjie.permission), which no registry serves in this API (the served
// 2.0.1 has no Setting / onComeback): the entry point.
// AndPermission.with(context).runtime().permission(..).rationale(..).onGranted(..).onDenied(..).start() checks the
// permissions with ContextCompat.checkSelfPermission and asks for the missing ones through an invisible support
// Fragment (RequestFragment) added to the context's FragmentActivity; .runtime().setting().onComeback(..).start()
// opens the app's system settings page the same way.
package com.yanzhenjie.permission;

import android.content.Context;

public final class AndPermission {

    private AndPermission() {
    }

    public static Option with(Context context) {
        return new Option(context);
    }
}
