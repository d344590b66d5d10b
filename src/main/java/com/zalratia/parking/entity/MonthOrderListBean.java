/*
 * One entry in a list of monthly-rental orders: payment id, booking type, start and end strings,
 * month type, city name, monthly-parking id and status. The numeric codes are nullable Integers
 * parceled with writeValue and readValue, and the strings use writeString and readString, in one
 * order shared by both directions.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 月租订单列表对象
 *
 */
public class MonthOrderListBean implements Parcelable{
    private String payment_id; //订单id
    /**
     * type, month_type and month_status are boxed, so an entry whose code was never set keeps null
     * rather than 0 after parceling.
     */
    private Integer type; //类型：1，急找位车位，2，长租车位
    private String start_time_str;//开始时间
    private String end_time_str;//结束时间
    private Integer month_type; //包月类型1，包月；2，包季度；3，包年
    private String city_name;//城市名
    private String month_parking_id; //包月id
    /**
     * Unboxing this in a switch or an int comparison throws NullPointerException when the value is
     * null.
     */
    private Integer month_status; //包月状态1，待支付；2，待入住；3，入住中；4，待续费；5，转让中；6，已转让；8，停租；9，已完成

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getStart_time_str() {
        return start_time_str;
    }

    public void setStart_time_str(String start_time_str) {
        this.start_time_str = start_time_str;
    }

    public String getEnd_time_str() {
        return end_time_str;
    }

    public void setEnd_time_str(String end_time_str) {
        this.end_time_str = end_time_str;
    }

    public Integer getMonth_type() {
        return month_type;
    }

    public void setMonth_type(Integer month_type) {
        this.month_type = month_type;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getMonth_parking_id() {
        return month_parking_id;
    }

    public void setMonth_parking_id(String month_parking_id) {
        this.month_parking_id = month_parking_id;
    }

    public Integer getMonth_status() {
        return month_status;
    }

    public void setMonth_status(Integer month_status) {
        this.month_status = month_status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes payment_id, type, start_time_str, end_time_str, month_type, city_name,
        // month_parking_id, month_status, and the Parcel constructor reads the same sequence.
        dest.writeString(this.payment_id);
        dest.writeValue(this.type);
        dest.writeString(this.start_time_str);
        dest.writeString(this.end_time_str);
        dest.writeValue(this.month_type);
        dest.writeString(this.city_name);
        dest.writeString(this.month_parking_id);
        dest.writeValue(this.month_status);
    }

    public MonthOrderListBean() {
    }

    protected MonthOrderListBean(Parcel in) {
        this.payment_id = in.readString();
        // readValue with the Integer class loader returns the boxed value or null. The cast
        // restores the Integer type because readValue returns Object.
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.start_time_str = in.readString();
        this.end_time_str = in.readString();
        this.month_type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.city_name = in.readString();
        this.month_parking_id = in.readString();
        this.month_status = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Required by Android under the name CREATOR so the system can rebuild MonthOrderListBean
     * objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<MonthOrderListBean> CREATOR = new Parcelable.Creator<MonthOrderListBean>() {
        public MonthOrderListBean createFromParcel(Parcel source) {
            return new MonthOrderListBean(source);
        }

        public MonthOrderListBean[] newArray(int size) {
            return new MonthOrderListBean[size];
        }
    };
}
