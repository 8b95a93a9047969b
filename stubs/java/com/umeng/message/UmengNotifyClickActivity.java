// Stand-in for Umeng push (com.umeng.message), a push service that is not rebuilt: umsdk push is served, but it runs
// only when Robolectric rewrites its classes and its registration needs Umeng's servers. The activity that a vendor
// channel opens when an offline notification is tapped: the Intent it was started with (or, being single-task,
// re-delivered with) is the message, handed to onMessage. The default onMessage does nothing.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        onMessage(intent);
    }

    public void onMessage(Intent intent) {
    }
}
