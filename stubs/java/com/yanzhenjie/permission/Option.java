// Stand-in for AndPermission 2.0.0-rc (com.yanzhenjie.permission), which no registry serves in this API (the served
// 2.0.1 has no Setting / onComeback): what AndPermission.with(..) offers.
package com.yanzhenjie.permission;

import android.content.Context;

public class Option {
    private final Context context;

    Option(Context context) {
        this.context = context;
    }

    public RuntimeOption runtime() {
        return new RuntimeOption(context);
    }
}
