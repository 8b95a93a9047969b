/*
 * An Android Service with no binding interface: onBind returns null, so binding clients receive no
 * IBinder to call.
 */
package com.ralbelio.base.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app-update service. It is declared only: nothing starts or binds it.
 */
public class UpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
