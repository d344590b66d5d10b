/*
 * Read-only pair of a city code and its display name, with no setters.
 */
package com.zalratia.parking.entity;

/**
 * City with driving restrictions.
 */
public class LimitCityResult {
    private String city;
    private String cityname;

    public String getCity() {
        return city;
    }

    public String getCityname() {
        return cityname;
    }
}
