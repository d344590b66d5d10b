/*
 * Holds one parking space together with its facility: ids, name, space number, address, property
 * phone, a lease count and a list of PictureBean entries. It relies on default Java serialization
 * instead of Parcelable. Serializing it therefore needs PictureBean to be serializable too, or
 * writing the list throws NotSerializableException.
 */
package com.zalratia.parking.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 车位信息实体类
 */

public class CarSpaceBean implements Serializable {

    private String parking_id;

    private String spaces_id;

    private String parking_name;

    private String spaces_number;

    private String parking_address;

    private String property_phone;
    /**
     * Primitive int, so a count that was never set reads as 0, not null.
     */
    private  int leaseCount;

    public String getParking_id() {
        return parking_id;
    }

    public void setParking_id(String parking_id) {
        this.parking_id = parking_id;
    }

    public String getSpaces_id() {
        return spaces_id;
    }

    public void setSpaces_id(String spaces_id) {
        this.spaces_id = spaces_id;
    }

    public String getParking_name() {
        return parking_name;
    }

    public void setParking_name(String parking_name) {
        this.parking_name = parking_name;
    }

    public String getSpaces_number() {
        return spaces_number;
    }

    public void setSpaces_number(String spaces_number) {
        this.spaces_number = spaces_number;
    }

    public String getParking_address() {
        return parking_address;
    }

    public void setParking_address(String parking_address) {
        this.parking_address = parking_address;
    }

    public String getProperty_phone() {
        return property_phone;
    }

    public void setProperty_phone(String property_phone) {
        this.property_phone = property_phone;
    }

    public List<PictureBean> getList() {
        return list;
    }

    public void setList(List<PictureBean> list) {
        this.list = list;
    }

    /**
     * Declared after its accessors and null until setList runs. Callers iterating getList() must
     * handle null.
     */
    private List<PictureBean> list;

    public int getLeaseCount() {
        return leaseCount;
    }

    public void setLeaseCount(int leaseCount) {
        this.leaseCount = leaseCount;
    }
}
