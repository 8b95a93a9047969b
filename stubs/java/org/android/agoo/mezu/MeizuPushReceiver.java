// Stand-in for the Umeng/agoo vendor push channel for Meizu (org.android.agoo.mezu), a push service that no registry serves
// and that is not rebuilt: the receiver of Meizu's push broadcasts, which no push service sends here; it ignores
// what it receives.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
