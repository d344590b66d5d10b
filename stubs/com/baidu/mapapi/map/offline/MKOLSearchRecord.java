// Stand-in for Baidu map's MKOLSearchRecord: a city (or province with its cities) offered for offline download.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {

    public int cityID;
    public String cityName;
    /** Download size in bytes. */
    public int size;
    public ArrayList<MKOLSearchRecord> childCities;

    MKOLSearchRecord(int cityID, String cityName, int size, ArrayList<MKOLSearchRecord> childCities) {
        this.cityID = cityID;
        this.cityName = cityName;
        this.size = size;
        this.childCities = childCities;
    }
}
