/*
 * Holds one record made of space and parking ids and names, start and end times, a fee, a status
 * and a mobile number, as a Parcelable bean. writeToParcel writes the nine fields in a fixed
 * order, and the protected Parcel constructor, reached through CREATOR and ParkRslBeanCreator,
 * reads them back in that order. The times and the fee stay strings, so their text passes through
 * unparsed. lease_status is the only boxed number, and it goes through writeValue so that a null
 * survives.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ParkRslBean implements Parcelable {

    private String spaces_id;
    private String spaces_number;
    private String parking_id;
    private String parking_name;
    private String start_time;
    private String end_time;
    /**
     * Kept as text, so this class neither rounds nor validates the fee. For example, "12.50" stays
     * "12.50".
     */
    private String settle_fee;
    private Integer lease_status;
    private String mobile;

    public String getSpaces_id() {
        return spaces_id;
    }

    public void setSpaces_id(String spaces_id) {
        this.spaces_id = spaces_id;
    }

    public String getSpaces_number() {
        return spaces_number;
    }

    public void setSpaces_number(String spaces_number) {
        this.spaces_number = spaces_number;
    }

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

    public String getSettle_fee() {
        return settle_fee;
    }

    public void setSettle_fee(String settle_fee) {
        this.settle_fee = settle_fee;
    }

    public Integer getLease_status() {
        return lease_status;
    }

    public void setLease_status(Integer lease_status) {
        this.lease_status = lease_status;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.spaces_id);
        dest.writeString(this.spaces_number);
        dest.writeString(this.parking_id);
        dest.writeString(this.parking_name);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        dest.writeString(this.settle_fee);
        dest.writeValue(this.lease_status);
        dest.writeString(this.mobile);
    }

    public ParkRslBean() {
    }

    /**
     * Reads the fields back in writeToParcel's order, and lease_status is restored from its tagged
     * value, so a null lease_status comes back as null.
     */
    protected ParkRslBean(Parcel in) {
        this.spaces_id = in.readString();
        this.spaces_number = in.readString();
        this.parking_id = in.readString();
        this.parking_name = in.readString();
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.settle_fee = in.readString();
        this.lease_status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mobile = in.readString();
    }

    /**
     * Android looks up this static field by name when it rebuilds a ParkRslBean from a Parcel.
     */
    public static final Parcelable.Creator<ParkRslBean> CREATOR = new ParkRslBeanCreator();
}
