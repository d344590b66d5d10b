// Stand-in for Baidu map's MarkerOptions: position and icon of a marker to add.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** Nothing is drawn, so the stacking order is not kept. */
    public MarkerOptions zIndex(int zIndex) {
        return this;
    }

    @Override
    Marker createMarker(BaiduMap map) {
        return new Marker(map, position, icon);
    }
}
