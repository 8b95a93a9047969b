/*
 * Declares an abstract hook for synchronous re-login and a helper that broadcasts a relogin
 * request inside the app. sendBroadcastSync runs the registered receivers on the calling thread
 * before it returns.
 */
package com.ralbelio.base;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ralbelio.base.utils.ContextRefUtil;

import java.io.IOException;

public abstract class BaseLoginCtrller {
    public abstract boolean reLoginSync() throws IOException;

    public static final void notifyRelogin() {
        Intent broadIntent = new Intent("action_relogin");
        broadIntent.putExtra("TYPE", "ReLogin");
        LocalBroadcastManager.getInstance(ContextRefUtil.getAppContext()).sendBroadcastSync(broadIntent);
    }
}
