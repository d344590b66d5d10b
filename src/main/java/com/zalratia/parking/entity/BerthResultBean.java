/*
 * Data holder for a parking space's booking state, passed between components as a Parcel.
 * getLease_status turns a missing status into 0.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 查找车位预约
 */
public class BerthResultBean implements Parcelable {
    /**
     * spaces_id : 1 spaces_number : 12343 priceStr : 100+15 timeRemain :
     * 00000000 lease_status : 3
     */
    private String spaces_id;
    private String spaces_number;
    private String priceStr;
    private String timeRemain;
    private Integer lease_status;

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

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public String getTimeRemain() {
        return timeRemain;
    }

    public void setTimeRemain(String timeRemain) {
        this.timeRemain = timeRemain;
    }

    public int getLease_status() {
        // Unboxing a null Integer would throw, so a missing lease_status is reported as 0. For
        // example, a bean built with the no-arg constructor and never set returns 0.
        return lease_status == null ? 0 : lease_status;
    }

    /**
     * Takes an int, so once this setter has run the field is no longer null.
     */
    public void setLease_status(int lease_status) {
        this.lease_status = lease_status;
    }

    public BerthResultBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.spaces_id);
        dest.writeString(this.spaces_number);
        dest.writeString(this.priceStr);
        dest.writeString(this.timeRemain);
        // writeValue keeps a null, so an unset status stays null across the Parcel and still reads
        // as 0 through the getter.
        dest.writeValue(this.lease_status);
    }

    protected BerthResultBean(Parcel in) {
        this.spaces_id = in.readString();
        this.spaces_number = in.readString();
        this.priceStr = in.readString();
        this.timeRemain = in.readString();
        // Same order as writeToParcel: four strings, then the boxed status.
        this.lease_status = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<BerthResultBean> CREATOR = new Creator<BerthResultBean>() {
        public BerthResultBean createFromParcel(Parcel source) {
            return new BerthResultBean(source);
        }

        public BerthResultBean[] newArray(int size) {
            return new BerthResultBean[size];
        }
    };
}
