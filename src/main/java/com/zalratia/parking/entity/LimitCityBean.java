package com.zalratia.parking.entity;

/**
 * Driving restriction query: city code and day type.
 */
public class LimitCityBean {
    private String sign_id;
    private String city;
    private int type;

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setType(int type) {
        this.type = type;
    }
}
