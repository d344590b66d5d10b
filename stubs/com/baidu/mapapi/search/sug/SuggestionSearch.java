// Stand-in for Baidu search's SuggestionSearch.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests the places in core/Places whose name holds the keyword, in the asked city, answered later
 * on the main thread.
 */
public class SuggestionSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option.keyword == null || option.keyword.trim().isEmpty()) {
            return false;
        }
        String keyword = option.keyword.trim();
        // "深圳" and "深圳市" name the same city.
        String city = option.city == null ? "" : option.city.replaceAll("市$", "");
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<SuggestionResult.SuggestionInfo>();
        // Unlike Baidu's SuggestionSearch, which asks Baidu's online service, this stub only
        // matches a fixed in-app table by plain substring of name and city.
        for (String[] row : Places.ALL) {
            if (row[0].contains(keyword) && row[1].contains(city)) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = row[0];
                info.city = row[1];
                info.district = row[2];
                info.pt = new LatLng(Double.parseDouble(row[4]), Double.parseDouble(row[5]));
                found.add(info);
            }
        }
        final SuggestionResult result = new SuggestionResult(found.isEmpty() ? null : found);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
