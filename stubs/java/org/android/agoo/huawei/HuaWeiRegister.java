// Stand-in for the Umeng/agoo vendor push channel for Huawei (org.android.agoo.huawei), a push service that no registry serves
// and that is not rebuilt: registering does nothing.
package org.android.agoo.huawei;

import android.app.Application;

public final class HuaWeiRegister {

    private HuaWeiRegister() {
    }

    public static void register(Application application) {
    }
}
