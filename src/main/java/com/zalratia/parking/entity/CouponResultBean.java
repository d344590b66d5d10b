/*
 * Holds one coupon's id, amount, status, auto-use flag and validity text, and passes it between
 * Android components as a Parcelable. Only the auto-use flag can be changed after creation; the
 * other fields are set only when rebuilt from a Parcel. writeToParcel and the Parcel constructor
 * must use the same order and types: string, double, int, int, string.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Coupon of the user.
 */
public class CouponResultBean implements Parcelable {
    private String coupon_id;
    private double amount;
    private int status;
    private int is_automatic_use;
    private String valid_date_String;

    public String getCoupon_id() {
        return coupon_id;
    }

    public double getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }

    public int getIs_automatic_use() {
        return is_automatic_use;
    }

    /**
     * The only setter, so a caller can switch the auto-use flag on a coupon it already holds
     * without touching the other fields.
     */
    public void setIs_automatic_use(int is_automatic_use) {
        this.is_automatic_use = is_automatic_use;
    }

    public String getValid_date_String() {
        return valid_date_String;
    }

    public CouponResultBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.coupon_id);
        // Write and read types must pair up exactly, writeDouble with readDouble and writeInt with
        // readInt, or every later field is read from the wrong bytes.
        dest.writeDouble(this.amount);
        dest.writeInt(this.status);
        dest.writeInt(this.is_automatic_use);
        dest.writeString(this.valid_date_String);
    }

    protected CouponResultBean(Parcel in) {
        this.coupon_id = in.readString();
        this.amount = in.readDouble();
        this.status = in.readInt();
        this.is_automatic_use = in.readInt();
        this.valid_date_String = in.readString();
    }

    public static final Parcelable.Creator<CouponResultBean> CREATOR = new Parcelable.Creator<CouponResultBean>() {
        @Override
        public CouponResultBean createFromParcel(Parcel source) {
            return new CouponResultBean(source);
        }

        @Override
        public CouponResultBean[] newArray(int size) {
            return new CouponResultBean[size];
        }
    };
}
