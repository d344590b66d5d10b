// Stand-in for Baidu location's LocationClient, a device.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * On start() it reports one fix from the system property "location" ("lat,lng" or "lat,lng,city";
 * default a point in Shenzhen, 深圳市) to each registered listener.
 */
public class LocationClient {

    private static final String DEFAULT_LOCATION = "22.5431,114.0579,深圳市";

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        final BDLocation fix = readFix();
        // Delivered later on the main thread, as the real client does; a stop() before then drops it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private static BDLocation readFix() {
        String[] parts = System.getProperty("location", DEFAULT_LOCATION).split(",");
        String city = parts.length > 2 ? parts[2].trim() : "深圳市";
        return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), 30f, city);
    }
}
