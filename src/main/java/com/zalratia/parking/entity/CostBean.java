/*
 * Describes one parking order: lot identity and address, plate number and plate photo location,
 * entry and exit times, fee, payment status, display strings for duration and price, and two
 * placeholder values. All money and time values are kept as strings. The class stores timeStr and
 * priceStr exactly as given and does not derive them from start_time, end_time or fee. The object
 * crosses component boundaries as a Parcelable, and writeToParcel and the Parcel constructor both
 * list the fourteen fields, from parking_id to flag, in the same order.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 停车订单实体类
 */

public class CostBean implements Parcelable {
    private String parking_id;             //停车场id
    private String parking_name;      //停车场名字
    private String car_no_imgUrl;     //车牌照片地址
    private String start_time;              //开始停车时间
    private String end_time;            //离开停车场时间
    private String fee;                  //停车费用
    private String payment_status;         //订单状态
    private String notes_id;             //备注
    private String car_no;               //车牌号
    private String timeStr;              //停车时间格式化字符串
    private String parking_address;            //停车场地址
    private String priceStr;            //格式化费用
    private String toll_cost;           //长租 占位值
    /**
     * Boxed Integer so an unset flag stays null instead of defaulting to 0.
     */
    private Integer flag;           //占位值

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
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

    public String getCar_no_imgUrl() {
        return car_no_imgUrl;
    }

    public void setCar_no_imgUrl(String car_no_imgUrl) {
        this.car_no_imgUrl = car_no_imgUrl;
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

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public String getNotes_id() {
        return notes_id;
    }

    public void setNotes_id(String notes_id) {
        this.notes_id = notes_id;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public String getToll_cost() {
        return toll_cost;
    }

    public void setToll_cost(String toll_cost) {
        this.toll_cost = toll_cost;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    /**
     * Public no-argument constructor for building an order field by field through setters.
     */
    public CostBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes follow declaration order, not getter order, and must match the read order in the
        // Parcel constructor exactly. A new field has to be inserted at the same position in both
        // methods.
        dest.writeString(this.parking_id);
        dest.writeString(this.parking_name);
        dest.writeString(this.car_no_imgUrl);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        dest.writeString(this.fee);
        dest.writeString(this.payment_status);
        dest.writeString(this.notes_id);
        dest.writeString(this.car_no);
        dest.writeString(this.timeStr);
        dest.writeString(this.parking_address);
        dest.writeString(this.priceStr);
        dest.writeString(this.toll_cost);
        // flag is written with writeValue so a null is encoded. The strings above use writeString,
        // which also accepts null.
        dest.writeValue(this.flag);
    }

    /**
     * Protected, so outside code rebuilds orders through CREATOR. Each read mirrors writeToParcel
     * one for one.
     */
    protected CostBean(Parcel in) {
        this.parking_id = in.readString();
        this.parking_name = in.readString();
        this.car_no_imgUrl = in.readString();
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.fee = in.readString();
        this.payment_status = in.readString();
        this.notes_id = in.readString();
        this.car_no = in.readString();
        this.timeStr = in.readString();
        this.parking_address = in.readString();
        this.priceStr = in.readString();
        this.toll_cost = in.readString();
        // readValue with Integer's class loader returns the boxed value or null, matching the
        // writeValue call for flag.
        this.flag = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<CostBean> CREATOR = new Parcelable.Creator<CostBean>() {
        @Override
        public CostBean createFromParcel(Parcel source) {
            // Rebuilds an order from a Parcel through the protected constructor.
            return new CostBean(source);
        }

        @Override
        public CostBean[] newArray(int size) {
            // Allocates an array of the requested length, with every element null.
            return new CostBean[size];
        }
    };
}
