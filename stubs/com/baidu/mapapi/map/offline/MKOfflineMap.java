// Stand-in for Baidu map's MKOfflineMap.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lists a few cities; a started download finishes at once and is reported to the listener (type 0, the
 * city id) on the main thread. Downloads last for the process.
 */
public class MKOfflineMap {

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
        MKOLUpdateElement element = new MKOLUpdateElement();
        element.cityID = city.cityID;
        element.cityName = city.cityName;
        element.serversize = city.size;
        element.ratio = 100;
        element.status = MKOLUpdateElement.FINISHED;
        synchronized (downloaded) {
            downloaded.put(cityID, element);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetOfflineMapState(0, cityID);
                }
            }
        });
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
