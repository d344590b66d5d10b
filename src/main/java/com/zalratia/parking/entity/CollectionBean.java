/*
 * Holds the same kind of saved-parking data as CollectParkBean, but implements Parcelable, stores
 * is_pay as int, and stores coordinates and rating as nullable Float. It has no counterpart for
 * parking_kind or data_type. writeToParcel writes seven strings, then three Float values, then
 * four ints, an order unrelated to the field declarations. The protected Parcel constructor reads
 * them back in exactly that sequence.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述: 收藏车库实体
 *
 */
public class CollectionBean implements Parcelable {

    /**
     * Primitive ints default to 0 and are parceled with writeInt, so they can never be null.
     */
    private int is_pay;
    private int charging_pile;
    private int empty_space_num;
    private int bespeak;
    private String parking_id;
    private String parking_name;
    private String parking_address;

    private String charge_description;//收费描述

    private String open_time_remark;//开放时间描述

    private String total_spaces;//对应的车位总数

    private String property_phone;//物业电话

    /**
     * Boxed Float, so a coordinate that was never set stays null, and writeValue keeps that null
     * through the parcel.
     */
    private Float longitude;

    private Float latitude;//经纬度

    private Float parking_stars;//车库星级

    public int getBespeak() {
        return bespeak;
    }

    public void setBespeak(int bespeak) {
        this.bespeak = bespeak;
    }

    public String getCharge_description() {
        return charge_description;
    }

    public void setCharge_description(String charge_description) {
        this.charge_description = charge_description;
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

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    /**
     * Returns null if never set. Unboxing it into a float without a check throws
     * NullPointerException.
     */
    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public String getOpen_time_remark() {
        return open_time_remark;
    }

    public void setOpen_time_remark(String open_time_remark) {
        this.open_time_remark = open_time_remark;
    }

    public String getParking_address() {
        return parking_address;
    }

    public void setParking_address(String parking_address) {
        this.parking_address = parking_address;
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

    public Float getParking_stars() {
        return parking_stars;
    }

    public void setParking_stars(Float parking_stars) {
        this.parking_stars = parking_stars;
    }

    public String getProperty_phone() {
        return property_phone;
    }

    public void setProperty_phone(String property_phone) {
        this.property_phone = property_phone;
    }

    public String getTotal_spaces() {
        return total_spaces;
    }

    public void setTotal_spaces(String total_spaces) {
        this.total_spaces = total_spaces;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is strings, then Floats, then ints. The Parcel constructor depends on this
        // exact sequence, and reading a writeValue slot with readInt would misread everything
        // after it.
        dest.writeString(this.parking_id);
        dest.writeString(this.parking_name);
        dest.writeString(this.parking_address);
        dest.writeString(this.charge_description);
        dest.writeString(this.open_time_remark);
        dest.writeString(this.total_spaces);
        dest.writeString(this.property_phone);
        // writeValue tags each Float with its type so that readValue can return a Float or null.
        dest.writeValue(this.longitude);
        dest.writeValue(this.latitude);
        dest.writeValue(this.parking_stars);
        // The ints are written raw with no type tag, four bytes each.
        dest.writeInt(this.is_pay);
        dest.writeInt(this.charging_pile);
        dest.writeInt(this.empty_space_num);
        dest.writeInt(this.bespeak);
    }

    /**
     * No-argument constructor that leaves strings and Floats null and ints at 0.
     */
    public CollectionBean() {
    }

    protected CollectionBean(Parcel in) {
        this.parking_id = in.readString();
        this.parking_name = in.readString();
        this.parking_address = in.readString();
        this.charge_description = in.readString();
        this.open_time_remark = in.readString();
        this.total_spaces = in.readString();
        this.property_phone = in.readString();
        // The casts assume writeToParcel put a Float or null here. Float's class loader is enough
        // for a core type.
        this.longitude = (Float) in.readValue(Float.class.getClassLoader());
        this.latitude = (Float) in.readValue(Float.class.getClassLoader());
        this.parking_stars = (Float) in.readValue(Float.class.getClassLoader());
        this.is_pay = in.readInt();
        this.charging_pile = in.readInt();
        this.empty_space_num = in.readInt();
        this.bespeak = in.readInt();
    }

    /**
     * Android finds this public static final field by name to rebuild instances through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<CollectionBean> CREATOR = new Parcelable.Creator<CollectionBean>() {
        @Override
        public CollectionBean createFromParcel(Parcel source) {
            return new CollectionBean(source);
        }

        @Override
        public CollectionBean[] newArray(int size) {
            return new CollectionBean[size];
        }
    };
}
