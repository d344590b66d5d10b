/*
 * Carries one vehicle record in six string fields and implements Parcelable, so it can be put into
 * an Intent or Bundle. The parcel write and read sequences mirror each other field for field.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车辆信息实体类
 */
public class CarBean implements Parcelable {

    private String sign_id;
    private String ca_id;
    private String car_no;
    private String models;
    private String brand;
    /**
     * plate_id has only a getter, so in this class it is assigned only by the Parcel constructor.
     */
    private String plate_id;

    public String getPlate_id() {
        return plate_id;
    }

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

    public String getCa_id() {
        return ca_id;
    }

    public void setCa_id(String ca_id) {
        this.ca_id = ca_id;
    }

    public CarBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is sign_id, ca_id, car_no, models, brand, plate_id. CarAppealBean uses a
        // different order, so their parcels are not interchangeable even though they share fields.
        dest.writeString(this.sign_id);
        dest.writeString(this.ca_id);
        dest.writeString(this.car_no);
        dest.writeString(this.models);
        dest.writeString(this.brand);
        dest.writeString(this.plate_id);
    }

    /**
     * Reads in the same order as writeToParcel, and is the only place here that assigns plate_id.
     */
    protected CarBean(Parcel in) {
        this.sign_id = in.readString();
        this.ca_id = in.readString();
        this.car_no = in.readString();
        this.models = in.readString();
        this.brand = in.readString();
        this.plate_id = in.readString();
    }

    /**
     * CREATOR must keep this exact name and stay public static final for Parcel to find it.
     */
    public static final Parcelable.Creator<CarBean> CREATOR = new Parcelable.Creator<CarBean>() {
        @Override
        public CarBean createFromParcel(Parcel source) {
            return new CarBean(source);
        }

        @Override
        public CarBean[] newArray(int size) {
            return new CarBean[size];
        }
    };
}
