/*
 * Maps one city to a row of the local city table through the library's Table, Column and Key
 * annotations, with city_id as the key column. The same object carries the name, initial letter,
 * hot flag and coordinates.
 */
package com.zalratia.parking.entity;

import com.leaf.library.db.annotation.Column;
import com.leaf.library.db.annotation.Key;
import com.leaf.library.db.annotation.Table;

/**
 * City; also the row of the local city history table.
 */
@Table(name = "city")
public class CityBean {
    @Key
    @Column(name = "city_id")
    private String city_id;
    @Column(name = "city_name")
    private String city_name;
    @Column(name = "first_letter")
    private String first_letter;
    /**
     * is_hot has only a getter, so nothing in this class sets it; it stays 0 unless filled from
     * outside.
     */
    @Column(name = "is_hot")
    private int is_hot;
    /**
     * Latitude and longitude are strings, so a caller needing numbers must parse them and handle a
     * null or malformed value.
     */
    @Column(name = "latitude")
    private String latitude;
    @Column(name = "longitude")
    private String longitude;
    // Written only through CityDao.setCityUsed.
    @Column(name = "is_use")
    private Integer is_use;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getFirst_letter() {
        return first_letter;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
