/*
 * Maps one searched address to a row of the local suggestion table: uid, city, district,
 * coordinates and key. No column carries the Key annotation. Only latitude, longitude and key have
 * setters; uid, city and district are read-only here.
 */
package com.zalratia.parking.entity;

import com.leaf.library.db.annotation.Column;
import com.leaf.library.db.annotation.Table;

/**
 * Searched address, in the local suggestion table.
 */
@Table(name = "suggestion")
public class SuggestionInfoBean {
    @Column(name = "uid")
    private String uid;
    @Column(name = "city")
    private String city;
    @Column(name = "district")
    private String district;
    /**
     * Coordinates are doubles, so a row whose latitude and longitude were never set reads as 0, 0.
     */
    @Column(name = "lat")
    private double lat;
    @Column(name = "lon")
    private double lon;
    @Column(name = "key")
    private String key;

    public String getUid() {
        return uid;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
