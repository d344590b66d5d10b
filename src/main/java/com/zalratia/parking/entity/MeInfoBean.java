/*
 * Holds a user's profile and account figures in one mutable bean that can move between Android
 * components either as a Parcelable or through Java serialization. Getters and setters fill and
 * read the fields. writeToParcel flattens them in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Strings go through
 * writeString/readString, and every boxed number goes through writeValue/readValue, so a null
 * field comes back as null after the round trip.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Every field is a String, Integer or Float, and all of these are serializable, so the
 * Serializable path works with default Java serialization and no extra hooks.
 */
public class MeInfoBean implements Parcelable, Serializable {
    private String user_name;
    private String user_img;
    private String user_no;
    private String mobile;
    /**
     * The numeric fields are boxed, so each one can be null. Callers that unbox a null value into
     * an int or float get a NullPointerException.
     */
    private Integer is_sign;
    private String car_no;
    private Integer is_bind_space;
    private String bespeak_time;
    private String bespeak_id;

    private Integer integral;
    /**
     * balance and frozen_cost are single-precision Float, so decimal amounts are approximated. For
     * example, 0.1f is stored as about 0.100000001.
     */
    private Float balance;
    private Integer coupon_num;
    private Integer evaluate_num;
    private Integer favorite_num;
    private Integer bind_car;
    private Float frozen_cost;
    private Integer card_num;

    public Float getFrozen_cost() {
        return frozen_cost;
    }

    public void setFrozen_cost(Float frozen_cost) {
        this.frozen_cost = frozen_cost;
    }

    public String getUser_name() {
        return user_name;
    }

    public Integer getIs_bind_space() {
        return is_bind_space;
    }

    public void setIs_bind_space(Integer is_bind_space) {
        this.is_bind_space = is_bind_space;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getUser_no() {
        return user_no;
    }

    public void setUser_no(String user_no) {
        this.user_no = user_no;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(Integer is_sign) {
        this.is_sign = is_sign;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getBespeak_time() {
        return bespeak_time;
    }

    public void setBespeak_time(String bespeak_time) {
        this.bespeak_time = bespeak_time;
    }

    public String getBespeak_id() {
        return bespeak_id;
    }

    public void setBespeak_id(String bespeak_id) {
        this.bespeak_id = bespeak_id;
    }

    public Integer getIntegral() {
        return integral;
    }

    public void setIntegral(Integer integral) {
        this.integral = integral;
    }

    public Float getBalance() {
        return balance;
    }

    public void setBalance(Float balance) {
        this.balance = balance;
    }

    public Integer getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(Integer coupon_num) {
        this.coupon_num = coupon_num;
    }

    public Integer getEvaluate_num() {
        return evaluate_num;
    }

    public void setEvaluate_num(Integer evaluate_num) {
        this.evaluate_num = evaluate_num;
    }

    public Integer getFavorite_num() {
        return favorite_num;
    }

    public void setFavorite_num(Integer favorite_num) {
        this.favorite_num = favorite_num;
    }

    public Integer getBind_car() {
        return bind_car;
    }

    public void setBind_car(Integer bind_car) {
        this.bind_car = bind_car;
    }

    public Integer getCard_num() {
        return card_num;
    }

    public void setCard_num(Integer card_num) {
        this.card_num = card_num;
    }

    public MeInfoBean() {
    }

    /**
     * Returns 0 because no field holds a file descriptor, so the parcel carries no special
     * objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_name);
        dest.writeString(this.user_img);
        dest.writeString(this.user_no);
        dest.writeString(this.mobile);
        // writeValue puts a type tag before the value, so a null is_sign is written as just the
        // null tag and reads back as null. writeInt could not represent null.
        dest.writeValue(this.is_sign);
        dest.writeString(this.car_no);
        dest.writeValue(this.is_bind_space);
        dest.writeString(this.bespeak_time);
        dest.writeString(this.bespeak_id);
        dest.writeValue(this.integral);
        // balance is tagged as a Float. The constructor casts this slot back to Float, so if the
        // field's type changes on one side only, the read throws ClassCastException.
        dest.writeValue(this.balance);
        dest.writeValue(this.coupon_num);
        dest.writeValue(this.evaluate_num);
        dest.writeValue(this.favorite_num);
        dest.writeValue(this.bind_car);
        dest.writeValue(this.frozen_cost);
        dest.writeValue(this.card_num);
    }

    /**
     * Mirrors writeToParcel field for field: 4 strings, is_sign, car_no, is_bind_space, 2 strings,
     * then 8 boxed numbers. Its access is protected, and MeInfoBeanCreator can call it because it
     * is in the same package.
     */
    protected MeInfoBean(Parcel in) {
        this.user_name = in.readString();
        this.user_img = in.readString();
        this.user_no = in.readString();
        this.mobile = in.readString();
        this.is_sign = (Integer) in.readValue(Integer.class.getClassLoader());
        this.car_no = in.readString();
        this.is_bind_space = (Integer) in.readValue(Integer.class.getClassLoader());
        this.bespeak_time = in.readString();
        this.bespeak_id = in.readString();
        this.integral = (Integer) in.readValue(Integer.class.getClassLoader());
        this.balance = (Float) in.readValue(Float.class.getClassLoader());
        this.coupon_num = (Integer) in.readValue(Integer.class.getClassLoader());
        this.evaluate_num = (Integer) in.readValue(Integer.class.getClassLoader());
        this.favorite_num = (Integer) in.readValue(Integer.class.getClassLoader());
        this.bind_car = (Integer) in.readValue(Integer.class.getClassLoader());
        this.frozen_cost = (Float) in.readValue(Float.class.getClassLoader());
        this.card_num = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name when it unparcels a MeInfoBean. The field
     * delegates to MeInfoBeanCreator.
     */
    public static final Parcelable.Creator<MeInfoBean> CREATOR = new MeInfoBeanCreator();
}
