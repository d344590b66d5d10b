/*
 * Data holder for one entry in the user's list of bookings, passed between components as a Parcel.
 * The Parcel layout does not follow declaration order: bespeak_id, parking_id and parking_rule
 * come before data_type, and the Parcel constructor reads in that same order.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的预约
 */
public class BespeakListResponBean implements Parcelable {
    /**
     * bespeak_id : ASw2313 parking_id : 1 parking_rule : [{"time":"08:00-12:00|15:00-17:00","price":"10+10","spaces_id":"2"},{"time":"08:00-12:00|15:00-17:00","price":"100+5","firth_price":10,"frith_price":5,"spaces_id":"3"},{"time":"08:00-12:00|15:00-17:00","price":"100+2-5","spaces_id":"1"}] parking_name : 天河停车场 start_time : 17:20 parking_kind : 0
     * status : 0
     */
    private String data_type;
    private String bespeak_id;
    private String parking_id;
    /**
     * Holds the parking rules as one string, in the form of the parking_rule example above. Among
     * the shown members, only the Parcel constructor assigns it, so a bean built with the no-arg
     * constructor returns null from the getter.
     */
    private String parking_rule;
    private String parking_name;
    private String start_time;
    private String status;
    /**
     * Boxed so it can be null; writeValue and readValue carry that null through the Parcel.
     */
    private Integer parking_kind;

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getParking_rule() {
        return parking_rule;
    }

    public void setParking_rule(String parking_rule) {
        // 传入的值被忽略
    }

    public String getParking_name() {
        return parking_name;
    }

    public void setParking_name(String parking_name) {
        this.parking_name = parking_name;
    }

    public String getBespeak_id() {
        return bespeak_id;
    }

    public void setBespeak_id(String bespeak_id) {
        this.bespeak_id = bespeak_id;
    }

    public String getParking_id() {
        return parking_id;
    }

    public void setParking_id(String parking_id) {
        this.parking_id = parking_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getParking_kind() {
        return parking_kind;
    }

    public void setParking_kind(Integer parking_kind) {
        this.parking_kind = parking_kind;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must be made in the Parcel constructor too, because reads are
        // matched to writes only by position.
        dest.writeString(this.bespeak_id);
        dest.writeString(this.parking_id);
        dest.writeString(this.parking_rule);
        dest.writeString(this.data_type);
        dest.writeString(this.parking_name);
        dest.writeString(this.start_time);
        dest.writeString(this.status);
        dest.writeValue(this.parking_kind);
    }

    public BespeakListResponBean() {
    }

    protected BespeakListResponBean(Parcel in) {
        this.bespeak_id = in.readString();
        this.parking_id = in.readString();
        // parking_rule is read third, before data_type, to match the write order; reading
        // data_type first would swap these two strings.
        this.parking_rule = in.readString();
        this.data_type = in.readString();
        this.parking_name = in.readString();
        this.start_time = in.readString();
        this.status = in.readString();
        // The Integer cast keeps a null written by writeValue.
        this.parking_kind = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<BespeakListResponBean> CREATOR = new Parcelable.Creator<BespeakListResponBean>() {
        public BespeakListResponBean createFromParcel(Parcel source) {
            return new BespeakListResponBean(source);
        }

        public BespeakListResponBean[] newArray(int size) {
            return new BespeakListResponBean[size];
        }
    };

}
