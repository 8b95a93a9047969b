// Stand-in for the Umeng/agoo vendor push channel for Meizu (org.android.agoo.mezu), a push service that no registry serves
// and that is not rebuilt: registering does nothing.
package org.android.agoo.mezu;

import android.content.Context;

public final class MeizuRegister {

    private MeizuRegister() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}
