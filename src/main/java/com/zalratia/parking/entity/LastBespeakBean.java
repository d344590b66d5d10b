/*
 * Holds the latest reservation: ids, lot source and name, coordinates as nullable Floats, a start
 * time string and an integer data source. It travels as a Parcelable, and the Parcel constructor
 * and writeToParcel list the eight fields in the same order. Strings go through writeString and
 * readString, and the boxed numbers go through writeValue and readValue, so missing values come
 * back as null.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预约数据
 */

public class LastBespeakBean implements Parcelable {
    private String bespeak_id;        //预约id
    private String parking_id;        //停车场id
    private String parking_kind;      //停车场来源
    private String parking_name;      //停车场名字
    private Float longitude;         //经度
    private Float latitude;          //纬度
    /**
     * This field is exposed only through getStart_time and setStart_time; no accessor is named
     * after time itself.
     */
    private String time;    //开始时间
    private Integer data_type;        //数据来源

    public LastBespeakBean() {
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

    public String getParking_kind() {
        return parking_kind;
    }

    public void setParking_kind(String parking_kind) {
        this.parking_kind = parking_kind;
    }

    public String getParking_name() {
        return parking_name;
    }

    public void setParking_name(String parking_name) {
        this.parking_name = parking_name;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    /**
     * Returns the time field, which callers see as the start time.
     */
    public String getStart_time() {
        return time;
    }

    public void setStart_time(String time) {
        this.time = time;
    }

    public Integer getData_type() {
        return data_type;
    }

    public void setData_type(Integer data_type) {
        this.data_type = data_type;
    }

    /**
     * Reads must stay aligned with writeToParcel below, from bespeak_id first to data_type last.
     */
    protected LastBespeakBean(Parcel in) {
        this.bespeak_id = in.readString();
        this.parking_id = in.readString();
        this.parking_kind = in.readString();
        this.parking_name = in.readString();
        // Longitude is read before latitude, as they were written. Both are Floats, so swapping
        // either pair of lines would exchange the coordinates without any error.
        this.longitude = (Float) in.readValue(Float.class.getClassLoader());
        this.latitude = (Float) in.readValue(Float.class.getClassLoader());
        this.time = in.readString();
        this.data_type = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are stored.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bespeak_id);
        dest.writeString(this.parking_id);
        dest.writeString(this.parking_kind);
        dest.writeString(this.parking_name);
        dest.writeValue(this.longitude);
        dest.writeValue(this.latitude);
        dest.writeString(this.time);
        dest.writeValue(this.data_type);
    }

    public static final Parcelable.Creator<LastBespeakBean> CREATOR = new Parcelable.Creator<LastBespeakBean>() {
        @Override
        public LastBespeakBean createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads in write order.
            return new LastBespeakBean(source);
        }

        @Override
        public LastBespeakBean[] newArray(int size) {
            return new LastBespeakBean[size];
        }
    };
}
