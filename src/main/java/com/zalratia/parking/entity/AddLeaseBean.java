/*
 * Data holder for the result of adding a lease, with a getter and setter for each field. It can be
 * passed between Android components as a Parcel. writeToParcel and the Parcel constructor must
 * handle the fields in the same order.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 添加租约返回结果
 */
public class AddLeaseBean implements Parcelable {
    /**
     * sign_id : asd345asd
     * lease_id : 1
     * parking_id : 2
     * spaces_id : 3
     * start_date : 2015-04-04
     * end_date : 2015-04-05
     * start_time : 00000000
     * end_time : 17171717
     * price : 20
     * parking_photo : 123456
     * spaces_entry_photo : 123456
     * spaces_photo : 123456
     * status : 0
     */
    private String sign_id;
    private String lease_id;
    private String parking_id;
    private String spaces_id;
    private String start_date;
    private String end_date;
    private String start_time;
    private String end_time;
    /**
     * price and status are Integer, not int, so they can be null when a value is absent. They are
     * parceled with writeValue so that a null survives.
     */
    private Integer price;
    private Integer status;
    private String parking_photo;
    private String spaces_entry_photo;
    private String spaces_photo;

    public String getSign_id() {
        return sign_id;
    }

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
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

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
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

    public String getParking_photo() {
        return parking_photo;
    }

    public void setParking_photo(String parking_photo) {
        this.parking_photo = parking_photo;
    }

    public String getSpaces_entry_photo() {
        return spaces_entry_photo;
    }

    public void setSpaces_entry_photo(String spaces_entry_photo) {
        this.spaces_entry_photo = spaces_entry_photo;
    }

    public String getSpaces_photo() {
        return spaces_photo;
    }

    public void setSpaces_photo(String spaces_photo) {
        this.spaces_photo = spaces_photo;
    }

    public String getLease_id() {
        return lease_id;
    }

    public void setLease_id(String lease_id) {
        this.lease_id = lease_id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * No-arg constructor for building the bean and filling it through setters.
     */
    public AddLeaseBean() {
    }

    @Override
    public int describeContents() {
        // Returns zero because the bean holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the Parcel layout: sign_id, lease_id, parking_id,
        // spaces_id, the four date and time strings, price, status, then the three photo fields.
        dest.writeString(this.sign_id);
        dest.writeString(this.lease_id);
        dest.writeString(this.parking_id);
        dest.writeString(this.spaces_id);
        dest.writeString(this.start_date);
        dest.writeString(this.end_date);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        // writeValue records a type tag before the value, so a null price is written as null
        // instead of failing as unboxing would. For example, a price of 20 reads back as 20, and
        // null reads back as null.
        dest.writeValue(this.price);
        dest.writeValue(this.status);
        dest.writeString(this.parking_photo);
        dest.writeString(this.spaces_entry_photo);
        dest.writeString(this.spaces_photo);
    }

    /**
     * Reads must follow the order in writeToParcel exactly. For example, reading status before
     * price would put the price value into status.
     */
    protected AddLeaseBean(Parcel in) {
        this.sign_id = in.readString();
        this.lease_id = in.readString();
        this.parking_id = in.readString();
        this.spaces_id = in.readString();
        this.start_date = in.readString();
        this.end_date = in.readString();
        this.start_time = in.readString();
        this.end_time = in.readString();
        // readValue returns the object that was written, a boxed Integer or null, so this cast
        // keeps a null intact; the class loader lets readValue rebuild the value.
        this.price = (Integer) in.readValue(Integer.class.getClassLoader());
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.parking_photo = in.readString();
        this.spaces_entry_photo = in.readString();
        this.spaces_photo = in.readString();
    }

    /**
     * Android looks up this static field by the exact name CREATOR to rebuild instances and arrays
     * when reading a Parcel.
     */
    public static final Creator<AddLeaseBean> CREATOR = new Creator<AddLeaseBean>() {
        public AddLeaseBean createFromParcel(Parcel source) {
            return new AddLeaseBean(source);
        }

        public AddLeaseBean[] newArray(int size) {
            return new AddLeaseBean[size];
        }
    };
}
