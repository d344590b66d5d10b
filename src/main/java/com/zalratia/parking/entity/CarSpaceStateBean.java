/*
 * Describes the lease state of one parking space: lease, parking and space ids, a type, start and
 * end times as strings, a price, a status string and a numeric lease state. It implements
 * Parcelable. The strings go through writeString/readString, while the two Integer fields go
 * through writeValue/readValue, which tag each value with its type so a null survives the round
 * trip.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车位租赁信息实体类
 */
public class CarSpaceStateBean implements Parcelable {

    private String lease_id;
    private String type;
    private String parking_id;
    private String spaces_id;
    private String start_time;
    private String end_time;
    /**
     * Boxed Integer, so null means no price was set. Unboxing it into an int without a null check
     * throws NullPointerException.
     */
    private Integer price;
    private String status;
    /**
     * Also nullable, and kept apart from the string status field.
     */
    private Integer leasestate;

    /**
     * Builds an empty instance for the setters to fill, with every field null.
     */
    public CarSpaceStateBean() {}

    public String getLease_id() {
        return lease_id;
    }

    public void setLease_id(String lease_id) {
        this.lease_id = lease_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getLeasestate() {
        return leasestate;
    }

    public void setLeasestate(Integer leasestate) {
        this.leasestate = leasestate;
    }

    protected CarSpaceStateBean(Parcel in) {
        lease_id = in.readString();
        type = in.readString();
        parking_id = in.readString();
        spaces_id = in.readString();
        start_time = in.readString();
        end_time = in.readString();
        // readValue returns Object, so this cast relies on writeToParcel having put an Integer or
        // null in this slot. Integer's class loader is enough for a core type.
        price = (Integer) in.readValue(Integer.class.getClassLoader());
        status = in.readString();
        leasestate = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the constructor's read order exactly: six strings, then price, status and
        // leasestate.
        dest.writeString(lease_id);
        dest.writeString(type);
        dest.writeString(parking_id);
        dest.writeString(spaces_id);
        dest.writeString(start_time);
        dest.writeString(end_time);
        dest.writeValue(price);
        dest.writeString(status);
        dest.writeValue(leasestate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator here resolves to Parcelable.Creator because the class implements Parcelable.
     */
    public static final Creator<CarSpaceStateBean> CREATOR = new Creator<CarSpaceStateBean>() {
        @Override
        public CarSpaceStateBean createFromParcel(Parcel source) {
            return new CarSpaceStateBean(source);
        }

        @Override
        public CarSpaceStateBean[] newArray(int size) {
            return new CarSpaceStateBean[size];
        }
    };
}
