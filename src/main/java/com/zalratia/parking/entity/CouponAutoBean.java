/*
 * Pairs a coupon id with an integer switch for automatic use and passes the pair through a Parcel.
 * The id is written first and the switch second, and both are read back in that order.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 是否自动使用代金券bean
 */

public class CouponAutoBean implements Parcelable {
    private String coupon_id;
    /**
     * Boxed so the value can be null when it is absent, distinct from any integer setting.
     */
    private Integer is_automatic_use;

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public Integer getIs_automatic_use() {
        return is_automatic_use;
    }

    public void setIs_automatic_use(Integer is_automatic_use) {
        this.is_automatic_use = is_automatic_use;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.coupon_id);
        // writeValue tags the value, so a null switch is read back as null rather than 0.
        dest.writeValue(this.is_automatic_use);
    }

    public CouponAutoBean() {
    }

    protected CouponAutoBean(Parcel in) {
        this.coupon_id = in.readString();
        // Must come after reading coupon_id, to mirror the write order.
        this.is_automatic_use = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<CouponAutoBean> CREATOR = new Parcelable.Creator<CouponAutoBean>() {
        @Override
        public CouponAutoBean createFromParcel(Parcel source) {
            return new CouponAutoBean(source);
        }

        @Override
        public CouponAutoBean[] newArray(int size) {
            return new CouponAutoBean[size];
        }
    };
}
