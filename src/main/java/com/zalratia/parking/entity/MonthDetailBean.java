/*
 * Bundles the parking lot id, the monthly-parking id, the lot type and the signature id used for a
 * monthly-card payment, and passes them between Android components as a Parcelable.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 月卡缴费实体类（传递数据使用）
 *
 */
public class MonthDetailBean implements Parcelable {
    private String parking_id; //车场ID
    private String month_parking_id; //包月id
    /**
     * Boxed Integer, so an unset type stays null. Unlike the three String fields, it is parceled
     * with writeValue.
     */
    private Integer type; // 类型：1,封闭型2，半封闭型
    private String sign_id; //签名id

    public String getParking_id() {
        return parking_id;
    }

    public void setParking_id(String parking_id) {
        this.parking_id = parking_id;
    }

    public String getMonth_parking_id() {
        return month_parking_id;
    }

    public void setMonth_parking_id(String month_parking_id) {
        this.month_parking_id = month_parking_id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getSign_id() {
        return sign_id;
    }

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is parking_id, month_parking_id, type, sign_id, and the Parcel constructor
        // must read in exactly this order.
        dest.writeString(this.parking_id);
        dest.writeString(this.month_parking_id);
        dest.writeValue(this.type);
        dest.writeString(this.sign_id);
    }

    public MonthDetailBean() {
    }

    protected MonthDetailBean(Parcel in) {
        this.parking_id = in.readString();
        this.month_parking_id = in.readString();
        // readValue returns the boxed Integer written by writeValue, or null if type was never
        // set. The cast is needed because readValue returns Object.
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sign_id = in.readString();
    }

    public static final Parcelable.Creator<MonthDetailBean> CREATOR = new Parcelable.Creator<MonthDetailBean>() {
        public MonthDetailBean createFromParcel(Parcel source) {
            return new MonthDetailBean(source);
        }

        public MonthDetailBean[] newArray(int size) {
            return new MonthDetailBean[size];
        }
    };
}
