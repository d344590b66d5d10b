/*
 * Represents a saved parking facility: identity, kind codes, location, charge text, opening
 * remark, capacity, rating, contact phone and availability counters. It has only accessors and
 * uses default Java serialization. Because no serialVersionUID is declared, the JVM computes one
 * from the class shape, so adding or renaming fields makes earlier serialized copies fail to
 * deserialize.
 */
package com.zalratia.parking.entity;

import java.io.Serializable;

/**
 * 描述: 收藏车库实体类
 *
 */
public class CollectParkBean implements Serializable {

    private String parking_id;
    private String parking_name;
    /**
     * parking_kind and data_type are int codes that this class does not interpret. Unset, they
     * read as 0.
     */
    private int parking_kind;
    private int data_type;
    private String parking_address;
    /**
     * Coordinates are float. Near a magnitude of 100 one float step is about 0.0000076, so a value
     * keeps only about five decimal places.
     */
    private float longitude;
    private float latitude;
    private String charge_description;
    /**
     * The only boxed field, so it alone can be null. CollectionBean stores the same value as a
     * primitive int.
     */
    private Integer is_pay;
    private String open_time_remark;
    /**
     * Holds a count as a String, so it must be parsed before any arithmetic.
     */
    private String total_spaces;
    /**
     * Defaults to 0.0f when unset, which cannot be told apart from a real zero rating.
     */
    private float parking_stars;
    private String property_phone;
    /**
     * charging_pile, empty_space_num and bespeak are primitive ints that default to 0.
     */
    private int charging_pile;
    private int empty_space_num;
    private int bespeak;

    public String getParking_id() {
        return parking_id;
    }

    public void setParking_id(String parking_id) {
        this.parking_id = parking_id;
    }

    public String getParking_name() {
        return parking_name;
    }

    public void setParking_name(String parking_name) {
        this.parking_name = parking_name;
    }

    public int getParking_kind() {
        return parking_kind;
    }

    public void setParking_kind(int parking_kind) {
        this.parking_kind = parking_kind;
    }

    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public String getParking_address() {
        return parking_address;
    }

    public void setParking_address(String parking_address) {
        this.parking_address = parking_address;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public String getCharge_description() {
        return charge_description;
    }

    public void setCharge_description(String charge_description) {
        this.charge_description = charge_description;
    }

    public Integer getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(Integer is_pay) {
        this.is_pay = is_pay;
    }

    public String getOpen_time_remark() {
        return open_time_remark;
    }

    public void setOpen_time_remark(String open_time_remark) {
        this.open_time_remark = open_time_remark;
    }

    public String getTotal_spaces() {
        return total_spaces;
    }

    public void setTotal_spaces(String total_spaces) {
        this.total_spaces = total_spaces;
    }

    public float getParking_stars() {
        return parking_stars;
    }

    public void setParking_stars(float parking_stars) {
        this.parking_stars = parking_stars;
    }

    public String getProperty_phone() {
        return property_phone;
    }

    public void setProperty_phone(String property_phone) {
        this.property_phone = property_phone;
    }

    public int getCharging_pile() {
        return charging_pile;
    }

    public void setCharging_pile(int charging_pile) {
        this.charging_pile = charging_pile;
    }

    public int getEmpty_space_num() {
        return empty_space_num;
    }

    public void setEmpty_space_num(int empty_space_num) {
        this.empty_space_num = empty_space_num;
    }

    public int getBespeak() {
        return bespeak;
    }

    public void setBespeak(int bespeak) {
        this.bespeak = bespeak;
    }
}
