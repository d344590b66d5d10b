// Stand-in for Baidu search's PoiSearch.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A nearby search over the places in core/Places, filtered by keyword and radius, answered later on
 * the main thread to the listener set by then.
 */
public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option.location == null || option.keyword == null) {
            return false;
        }
        final LatLng centre = option.location;
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        // Unlike Baidu's PoiSearch, which queries Baidu's online service, this stub only matches a
        // fixed in-app table of places by plain name substring and radius, with no network.
        for (String[] row : Places.ALL) {
            PoiInfo info = new PoiInfo();
            info.name = row[0];
            info.city = row[1];
            info.address = row[3];
            info.location = new LatLng(Double.parseDouble(row[4]), Double.parseDouble(row[5]));
            if (info.name.contains(option.keyword) && DistanceUtil.getDistance(centre, info.location) <= option.radius) {
                found.add(info);
            }
        }
        if (option.sortType == PoiSortType.distance_from_near_to_far) {
            Collections.sort(found, new Comparator<PoiInfo>() {
                @Override
                public int compare(PoiInfo a, PoiInfo b) {
                    return Double.compare(DistanceUtil.getDistance(centre, a.location), DistanceUtil.getDistance(centre, b.location));
                }
            });
        }
        int from = option.pageNum * option.pageCapacity;
        List<PoiInfo> page = from < found.size()
                ? new ArrayList<PoiInfo>(found.subList(from, Math.min(found.size(), from + option.pageCapacity))) : null;
        final PoiResult result = new PoiResult(page);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
