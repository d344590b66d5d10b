// Stand-in for Baidu map's MKOfflineMapListener: type 0 is download progress, with the city id as state.
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
