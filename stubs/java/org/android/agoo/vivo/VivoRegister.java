// Stand-in for the Umeng/agoo vendor push channel for vivo (org.android.agoo.vivo), a push service that no registry serves
// and that is not rebuilt: registering does nothing.
package org.android.agoo.vivo;

import android.content.Context;

public final class VivoRegister {

    private VivoRegister() {
    }

    public static void register(Context context) {
    }
}
