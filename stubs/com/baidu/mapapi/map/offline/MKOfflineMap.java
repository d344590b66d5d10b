// Stand-in for Baidu map's MKOfflineMap: downloads no map, only keeps their state and reports progress.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lists a few cities; a started download goes on in four steps, each reported to the listener (type 0,
 * the city id) on the main thread. Downloads last for the process.
 */
public class MKOfflineMap {

    /** Time between two progress reports. */
    private static final long STEP_MILLIS = 500;

    private static final Map<Integer, MKOLUpdateElement> downloaded = new LinkedHashMap<Integer, MKOLUpdateElement>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return new ArrayList<MKOLSearchRecord>(Arrays.asList(
                new MKOLSearchRecord(131, "北京市", 40894464, null),
                new MKOLSearchRecord(289, "上海市", 36175872, null),
                new MKOLSearchRecord(0, "广东省", 85983232, new ArrayList<MKOLSearchRecord>(Arrays.asList(
                        new MKOLSearchRecord(257, "广州市", 31457280, null),
                        new MKOLSearchRecord(340, "深圳市", 28311552, null))))));
    }

    private MKOLSearchRecord findCity(int cityID, ArrayList<MKOLSearchRecord> records) {
        for (MKOLSearchRecord r : records) {
            if (r.cityID == cityID && r.childCities == null) {
                return r;
            }
            if (r.childCities != null) {
                MKOLSearchRecord child = findCity(cityID, r.childCities);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    public boolean start(final int cityID) {
        MKOLSearchRecord city = findCity(cityID, getOfflineCityList());
        if (city == null) {
            return false;
        }
        final MKOLUpdateElement element = new MKOLUpdateElement();
        element.cityID = city.cityID;
        element.cityName = city.cityName;
        element.serversize = city.size;
        element.status = MKOLUpdateElement.DOWNLOADING;
        synchronized (downloaded) {
            downloaded.put(cityID, element);
        }
        // A quarter of the map every STEP_MILLIS, each step reported; a removed city stops.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (downloaded) {
                    if (downloaded.get(cityID) != element) {
                        return;
                    }
                    element.ratio += 25;
                    if (element.ratio == 100) {
                        element.status = MKOLUpdateElement.FINISHED;
                    }
                }
                if (listener != null) {
                    listener.onGetOfflineMapState(0, cityID);
                }
                if (element.ratio < 100) {
                    handler.postDelayed(this, STEP_MILLIS);
                }
            }
        }, STEP_MILLIS);
        return true;
    }

    public boolean remove(int cityID) {
        synchronized (downloaded) {
            return downloaded.remove(cityID) != null;
        }
    }

    public MKOLUpdateElement getUpdateInfo(int cityID) {
        synchronized (downloaded) {
            return downloaded.get(cityID);
        }
    }

    /** The downloaded cities, or null when there are none. */
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        synchronized (downloaded) {
            return downloaded.isEmpty() ? null : new ArrayList<MKOLUpdateElement>(downloaded.values());
        }
    }

    public void destroy() {
        listener = null;
    }
}
