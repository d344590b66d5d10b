/*
 * Serializable holder for a parking booking, with string fields and a list of booking days held as
 * strings, all reached through plain getters and setters.
 */
package com.zalratia.parking.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 预约实休
 */
public class BespeakBean implements Serializable {
    /**
     * bespeak_id : 1 sign_id : ASD213aseqwe parking_id : 1 bespeak_days :
     * ["2015-04-05","2015-04-06"] type : 0
     */

    private String data_type;
    private String bespeak_id;
    private String sign_id;
    private String parking_id;
    /**
     * Each entry is a date string in the form of the example above, such as 2015-04-05; the list
     * is null until set.
     */
    private List<String> bespeak_days;
    private String type;

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getBespeak_id() {
        return bespeak_id;
    }

    public void setBespeak_id(String bespeak_id) {
        this.bespeak_id = bespeak_id;
    }

    public String getSign_id() {
        return sign_id;
    }

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public String getParking_id() {
        return parking_id;
    }

    public void setParking_id(String parking_id) {
        this.parking_id = parking_id;
    }

    public List<String> getBespeak_days() {
        return bespeak_days;
    }

    public void setBespeak_days(List<String> bespeak_days) {
        this.bespeak_days = bespeak_days;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
