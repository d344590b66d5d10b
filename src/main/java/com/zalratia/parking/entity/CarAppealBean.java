/*
 * Holds the vehicle details that go with an appeal as seven nullable strings, with plain getters
 * and setters, and moves them between Android components through a Parcel. writeToParcel writes
 * the fields in a fixed order, and the protected Parcel constructor, reached through CREATOR,
 * reads them back in the same order. The two sequences must stay aligned whenever a field is added
 * or reordered.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 申诉提交车辆信息
 */
public class CarAppealBean implements Parcelable {

    private String sign_id;
    private String car_no;
    private String identity;
    private String drive_licence;
    private String ca_id;
    private String models;
    private String brand;

    public String getSign_id() {
        return sign_id;
    }

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getDrive_licence() {
        return drive_licence;
    }

    public void setDrive_licence(String drive_licence) {
        this.drive_licence = drive_licence;
    }

    public String getCa_id() {
        return ca_id;
    }

    public void setCa_id(String ca_id) {
        this.ca_id = ca_id;
    }

    public String getModels() {
        return models;
    }

    public void setModels(String models) {
        this.models = models;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * The no-argument constructor leaves every field null, so an instance is filled through the
     * setters.
     */
    public CarAppealBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the parcel layout: sign_id, car_no, identity, drive_licence, ca_id,
        // models, brand. writeString accepts null, so unset fields come back as null.
        dest.writeString(this.sign_id);
        dest.writeString(this.car_no);
        dest.writeString(this.identity);
        dest.writeString(this.drive_licence);
        dest.writeString(this.ca_id);
        dest.writeString(this.models);
        dest.writeString(this.brand);
    }

    /**
     * Reads by position only, so a mismatch with writeToParcel would shift values into the wrong
     * fields rather than fail.
     */
    protected CarAppealBean(Parcel in) {
        this.sign_id = in.readString();
        this.car_no = in.readString();
        this.identity = in.readString();
        this.drive_licence = in.readString();
        this.ca_id = in.readString();
        this.models = in.readString();
        this.brand = in.readString();
    }

    /**
     * Android looks up this public static final field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<CarAppealBean> CREATOR = new Parcelable.Creator<CarAppealBean>() {
        @Override
        public CarAppealBean createFromParcel(Parcel source) {
            return new CarAppealBean(source);
        }

        @Override
        public CarAppealBean[] newArray(int size) {
            // Returns an array of nulls of the requested length.
            return new CarAppealBean[size];
        }
    };
}
