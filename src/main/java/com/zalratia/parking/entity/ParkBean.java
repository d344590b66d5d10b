/*
 * Bundles two coordinate pairs, a city id, paging values and a set of Integer switches into one
 * Parcelable bean for passing between Android components. Setters fill the bean. writeToParcel
 * flattens all 25 fields in a fixed order, and the protected Parcel constructor, reached through
 * CREATOR and ParkBeanCreator, reads them back in that order. The four coordinates are primitive
 * doubles, so an unset coordinate reads as 0.0. Every other number is a boxed Integer written with
 * writeValue, so a null stays null across the parcel.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ParkBean implements Parcelable {
    private String parking_id;
    private double longitude_user;//(经度)
    private double latitude_user;//(纬度)
    /**
     * This pair is separate from the user pair but handled the same way. Both pairs default to
     * 0.0, so a position of 0.0/0.0 cannot be told apart from one that was never set.
     */
    private double longitude_core;
    private double latitude_core;
    private String city_id;

    private String sign_id;
    /**
     * From here on the numbers are boxed. Any of them can stay null, and the getter then returns
     * null, so unboxing it into an int throws a NullPointerException.
     */
    private Integer currentPage;
    private Integer pageSize;
    private Integer stagger;
    private Integer is_pay;
    private Integer isSpaces;
    private Integer bespeak;
    private Integer charging_pile;
    private Integer open24h;
    private Integer iscoupon;
    private String data_type;
    private Integer type;
    private Integer parking_kind;
    /**
     * minDistince, minFee and maxEval are stored and parceled exactly as given, with no range
     * checks, so negative values pass through too.
     */
    private Integer minDistince;
    private Integer minFee;
    private Integer maxEval;
    private Integer discount_type;
    private Integer month_parking;
    private Integer month_parked;

    /**
     * discount_type, month_parking and month_parked have setters but no getters in this class.
     * Their values still leave the object through writeToParcel.
     */
    public void setDiscount_type(Integer discount_type) {
        this.discount_type = discount_type;
    }

    public void setMonth_parking(Integer month_parking) {
        this.month_parking = month_parking;
    }

    public void setMonth_parked(Integer month_parked) {
        this.month_parked = month_parked;
    }

    public Integer getMinDistince() {
        return minDistince;
    }

    public void setMinDistince(Integer minDistince) {
        this.minDistince = minDistince;
    }

    public Integer getMinFee() {
        return minFee;
    }

    public void setMinFee(Integer minFee) {
        this.minFee = minFee;
    }

    public Integer getMaxEval() {
        return maxEval;
    }

    public void setMaxEval(Integer maxEval) {
        this.maxEval = maxEval;
    }

    public String getParking_id() {
        return parking_id;
    }

    public void setParking_id(String parking_id) {
        this.parking_id = parking_id;
    }

    public double getLongitude_user() {
        return longitude_user;
    }

    public void setLongitude_user(double longitude_user) {
        this.longitude_user = longitude_user;
    }

    public double getLatitude_user() {
        return latitude_user;
    }

    public void setLatitude_user(double latitude_user) {
        this.latitude_user = latitude_user;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getSign_id() {
        return sign_id;
    }

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getStagger() {
        return stagger;
    }

    public void setStagger(Integer stagger) {
        this.stagger = stagger;
    }

    public Integer getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(Integer is_pay) {
        this.is_pay = is_pay;
    }

    public Integer getIsSpaces() {
        return isSpaces;
    }

    public void setIsSpaces(Integer isSpaces) {
        this.isSpaces = isSpaces;
    }

    public Integer getBespeak() {
        return bespeak;
    }

    public void setBespeak(Integer bespeak) {
        this.bespeak = bespeak;
    }

    public Integer getCharging_pile() {
        return charging_pile;
    }

    public void setCharging_pile(Integer charging_pile) {
        this.charging_pile = charging_pile;
    }

    public Integer getOpen24h() {
        return open24h;
    }

    public void setOpen24h(Integer open24h) {
        this.open24h = open24h;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getParking_kind() {
        return parking_kind;
    }

    public void setParking_kind(Integer parking_kind) {
        this.parking_kind = parking_kind;
    }

    public Integer getIscoupon() {
        return iscoupon;
    }

    public void setIscoupon(Integer iscoupon) {
        this.iscoupon = iscoupon;
    }

    public double getLongitude_core() {
        return longitude_core;
    }

    public void setLongitude_core(double longitude_core) {
        this.longitude_core = longitude_core;
    }

    public double getLatitude_core() {
        return latitude_core;
    }

    public void setLatitude_core(double latitude_core) {
        this.latitude_core = latitude_core;
    }


    public ParkBean() {
    }

    /**
     * Returns 0 because the bean holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.parking_id);
        // writeDouble writes 8 raw bytes with no type tag, so only a readDouble at the same
        // position can read it back correctly.
        dest.writeDouble(this.longitude_user);
        dest.writeDouble(this.latitude_user);
        dest.writeDouble(this.longitude_core);
        dest.writeDouble(this.latitude_core);
        dest.writeString(this.city_id);
        dest.writeString(this.sign_id);
        dest.writeValue(this.currentPage);
        dest.writeValue(this.pageSize);
        dest.writeValue(this.stagger);
        dest.writeValue(this.is_pay);
        dest.writeValue(this.isSpaces);
        dest.writeValue(this.bespeak);
        dest.writeValue(this.charging_pile);
        dest.writeValue(this.open24h);
        dest.writeValue(this.iscoupon);
        // data_type is the only string among the switches. It sits between iscoupon and type, and
        // the constructor reads it at that same position.
        dest.writeString(this.data_type);
        dest.writeValue(this.type);
        dest.writeValue(this.parking_kind);
        dest.writeValue(this.minDistince);
        dest.writeValue(this.minFee);
        dest.writeValue(this.maxEval);
        dest.writeValue(this.discount_type);
        dest.writeValue(this.month_parking);
        dest.writeValue(this.month_parked);
    }

    /**
     * Reads in writeToParcel's order. For example, if the read for longitude_user were dropped,
     * latitude_user would get the written longitude_user value, latitude_core would get
     * latitude_user's value, and so on down the list.
     */
    protected ParkBean(Parcel in) {
        this.parking_id = in.readString();
        this.longitude_user = in.readDouble();
        this.latitude_user = in.readDouble();
        this.longitude_core = in.readDouble();
        this.latitude_core = in.readDouble();
        this.city_id = in.readString();
        this.sign_id = in.readString();
        // readValue returns whatever writeValue wrote for this slot, null included. The cast
        // throws ClassCastException if the slot holds a different boxed type.
        this.currentPage = (Integer) in.readValue(Integer.class.getClassLoader());
        this.pageSize = (Integer) in.readValue(Integer.class.getClassLoader());
        this.stagger = (Integer) in.readValue(Integer.class.getClassLoader());
        this.is_pay = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isSpaces = (Integer) in.readValue(Integer.class.getClassLoader());
        this.bespeak = (Integer) in.readValue(Integer.class.getClassLoader());
        this.charging_pile = (Integer) in.readValue(Integer.class.getClassLoader());
        this.open24h = (Integer) in.readValue(Integer.class.getClassLoader());
        this.iscoupon = (Integer) in.readValue(Integer.class.getClassLoader());
        this.data_type = in.readString();
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.parking_kind = (Integer) in.readValue(Integer.class.getClassLoader());
        this.minDistince = (Integer) in.readValue(Integer.class.getClassLoader());
        this.minFee = (Integer) in.readValue(Integer.class.getClassLoader());
        this.maxEval = (Integer) in.readValue(Integer.class.getClassLoader());
        this.discount_type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.month_parking = (Integer) in.readValue(Integer.class.getClassLoader());
        this.month_parked = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android finds this static field by name when it unparcels a ParkBean. The field delegates to
     * ParkBeanCreator.
     */
    public static final Parcelable.Creator<ParkBean> CREATOR = new ParkBeanCreator();
}
