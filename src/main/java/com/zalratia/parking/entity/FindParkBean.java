/*
 * Plain holder for a parking lot name and a city id in a find-car record, with getters and setters
 * only and no parceling.
 */
package com.zalratia.parking.entity;

/**
 * 寻车记录实体
 *
 */
public class FindParkBean {
    private String parking_name;
    private String city_id;

    public String getParking_name() {
        return parking_name;
    }

    public void setParking_name(String parking_name) {
        this.parking_name = parking_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }
}
