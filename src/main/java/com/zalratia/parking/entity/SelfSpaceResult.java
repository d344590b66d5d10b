/*
 * Carries a parking-space record (lot id, car plate, status, space id and space mark, all as
 * strings) and makes it Parcelable so it can be passed between Android components. Serialization
 * writes the five strings in declaration order, and the protected constructor reads them back in
 * that same order.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SelfSpaceResult implements Parcelable {
    private String parking_id;
    private String car_no;
    private String status;
    private String spaces_id;
    private String spaces_mark;

    public String getParking_id() {
        return parking_id;
    }

    public void setParking_id(String parking_id) {
        this.parking_id = parking_id;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSpaces_id() {
        return spaces_id;
    }

    public void setSpaces_id(String spaces_id) {
        this.spaces_id = spaces_id;
    }

    public String getSpaces_mark() {
        return spaces_mark;
    }

    public void setSpaces_mark(String spaces_mark) {
        this.spaces_mark = spaces_mark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the Parcel layout: parking_id, car_no, status, spaces_id, spaces_mark. A null
     * field is written as a null string and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.parking_id);
        dest.writeString(this.car_no);
        dest.writeString(this.status);
        dest.writeString(this.spaces_id);
        dest.writeString(this.spaces_mark);
    }

    /**
     * No-argument constructor for building a record through the setters. The Parcel constructor
     * below is kept separate and is used only by CREATOR.
     */
    public SelfSpaceResult() {
    }

    protected SelfSpaceResult(Parcel in) {
        this.parking_id = in.readString();
        this.car_no = in.readString();
        this.status = in.readString();
        this.spaces_id = in.readString();
        this.spaces_mark = in.readString();
    }

    public static final Creator<SelfSpaceResult> CREATOR = new Creator<SelfSpaceResult>() {
        @Override
        public SelfSpaceResult createFromParcel(Parcel source) {
            return new SelfSpaceResult(source);
        }

        @Override
        public SelfSpaceResult[] newArray(int size) {
            return new SelfSpaceResult[size];
        }
    };
}
