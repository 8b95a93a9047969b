// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves and which needs a device and
// Baidu's service. This stand-in is the device: start() reports
// one location to each registered listener, on the main thread. The location is the one the settings give:
// system properties ajjzr.location.city (e.g. 淮安) and ajjzr.location.cityCode (the area code, e.g. 3208).
// Without ajjzr.location.city it reports what a device with no fix does (no city), so the
// app's default area applies. stop() drops a report not yet delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /**
     * The context is unused here, while Baidu's client needs it to reach its location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        started = true;
        main.post(this::report);
    }

    public void stop() {
        started = false;
        main.removeCallbacksAndMessages(null);
    }

    private void report() {
        if (!started) {
            return;
        }
        String city = System.getProperty("ajjzr.location.city");
        BDLocation location = new BDLocation();
        if (!TextUtils.isEmpty(city) && option.needAddress) {
            location.set(city, System.getProperty("ajjzr.location.cityCode"));
        }
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
