// Stand-in for the Baidu location SDK (com.baidu.location), written for this project: a device without a location
// service. Its fix is the one the system property "baidu.location" gives as "province,city,district"; without that
// property every fix fails (the listeners get null). Fixes arrive on the main thread after start(), then every scan span.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            String setting = System.getProperty("baidu.location");
            String[] parts = setting == null ? null : setting.split(",", 3);
            // A failed fix reaches listeners as null in this stub, while the SDK delivers a
            // BDLocation whose type code marks the failure.
            BDLocation location = parts == null || parts.length < 3 ? null : new BDLocation(parts[0], parts[1], parts[2]);
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored here, while the SDK's client uses it to reach its location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stop() {
        handler.removeCallbacks(fix);
    }
}
