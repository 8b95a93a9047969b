// Stand-in for the Umeng/agoo vendor push channel for Xiaomi (org.android.agoo.xiaomi), a push service that no registry serves
// and that is not rebuilt: registering does nothing.
package org.android.agoo.xiaomi;

import android.content.Context;

public final class MiPushRegistar {

    private MiPushRegistar() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}
