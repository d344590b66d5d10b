// Stand-in for Baidu map's MapPoi: a labelled point of the base map (none is shown, so none is clicked).
package com.baidu.mapapi.map;

public class MapPoi {
}
