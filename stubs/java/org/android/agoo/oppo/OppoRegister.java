// Stand-in for the Umeng/agoo vendor push channel for OPPO (org.android.agoo.oppo), a push service that no registry serves
// and that is not rebuilt: registering does nothing.
package org.android.agoo.oppo;

import android.content.Context;

public final class OppoRegister {

    private OppoRegister() {
    }

    public static void register(Context context, String appKey, String appSecret) {
    }
}
