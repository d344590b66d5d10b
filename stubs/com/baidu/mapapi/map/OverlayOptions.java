// Stand-in for Baidu map's OverlayOptions: what BaiduMap.addOverlay draws (here only markers).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Marker createMarker(BaiduMap map);
}
