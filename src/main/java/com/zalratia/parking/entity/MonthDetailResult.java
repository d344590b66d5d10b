/*
 * Detailed information about a monthly-rental parking lot: charge and days, location, space and
 * charging-pile counts, yes/no flags, ids, rating, period strings and coupon state. The flags are
 * ints coded 1 and 2 rather than booleans, and all twenty-five fields are parceled in one fixed
 * order shared by writeToParcel and the Parcel constructor.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 月租详情实体类
 *
 */
public class MonthDetailResult implements Parcelable {
    /**
     * Every int and float field starts at 0 with the no-arg constructor, so a flag such as stagger
     * or is_pay reads 0, neither 1 nor 2, until it is set.
     */
    private int month_charge_day; // 已包月天数
    /**
     * Float amount with no boxing involved: for example, 150.5 is written with writeFloat and read
     * back with readFloat as 150.5.
     */
    private float month_charge_amount; //月租费用
    private String city_name;//城市名称
    /**
     * stagger, charging_pile, open24h, islayered and bespeak all use the same 1 = yes, 2 = no
     * coding, and each reads 0 when never set.
     */
    private int stagger; // 是否允许错峰 1：允许 2：不允许
    private int total_charge_spaces;  //总包月车位数
    /**
     * Takes 1 or 2 per its comment, so a check such as is_pay == 1 treats both 2 and an unset 0 as
     * not payable.
     */
    private int is_pay; //是否可以缴费 1,可以 2,不可以
    private int charging_pile;  //是否有充电桩 1：有 2：没有
    /**
     * city_id and parking_id are Strings, so null ids pass through the parcel unchanged via
     * writeString and readString.
     */
    private String city_id; //城市id
    private int open24h;  //是否24小时开放 1：是 2：不是
    private String parking_name; //停车场名称
    private int islayered;  //是否分层 1：是 2：否
    private String parking_id;  //停车场id
    private int total_charge_parking;  //总充电桩数量（没有车场为0）
    private int total_spaces;  //总车位数量
    private int bespeak;  //是否可预约 1：是 2：否
    /**
     * payment_id and month_parking_id are both Strings and are written one after the other in the
     * parcel, payment_id first.
     */
    private String payment_id;  //缴费id
    private String month_parking_id;  //包月id
    private int unuse_spaces;  //剩余包月车位数
    private float parking_stars;  //车场评分 (没有评分为0.0)
    private String parking_address;  //车场地址
    /**
     * Kept separate from total_spaces, and the two sit at different parcel positions: total_spaces
     * comes after total_charge_parking, and total_parking comes after parking_address.
     */
    private int total_parking;  //	剩余车位数
    private int data_type;  //	是否已步步为赢领取优惠券1：未领取 ，2：已领取
    /**
     * Start and end times are kept as preformatted strings and parceled as strings, so no date
     * parsing happens here.
     */
    private String start_time_str;  //开始时间
    private String end_time_str;  //结束时间
    private int iscoupon;  //是否参加步步为赢活动
    public int getMonth_charge_day() {
        return month_charge_day;
    }

    public void setMonth_charge_day(int month_charge_day) {
        this.month_charge_day = month_charge_day;
    }

    public float getMonth_charge_amount() {
        return month_charge_amount;
    }

    public void setMonth_charge_amount(float month_charge_amount) {
        this.month_charge_amount = month_charge_amount;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getStagger() {
        return stagger;
    }

    public void setStagger(int stagger) {
        this.stagger = stagger;
    }

    public int getTotal_charge_spaces() {
        return total_charge_spaces;
    }

    public void setTotal_charge_spaces(int total_charge_spaces) {
        this.total_charge_spaces = total_charge_spaces;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public int getCharging_pile() {
        return charging_pile;
    }

    public void setCharging_pile(int charging_pile) {
        this.charging_pile = charging_pile;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public int getOpen24h() {
        return open24h;
    }

    public void setOpen24h(int open24h) {
        this.open24h = open24h;
    }

    public String getParking_name() {
        return parking_name;
    }

    public void setParking_name(String parking_name) {
        this.parking_name = parking_name;
    }

    public int getIslayered() {
        return islayered;
    }

    public void setIslayered(int islayered) {
        this.islayered = islayered;
    }

    public String getParking_id() {
        return parking_id;
    }

    public void setParking_id(String parking_id) {
        this.parking_id = parking_id;
    }

    public int getTotal_charge_parking() {
        return total_charge_parking;
    }

    public void setTotal_charge_parking(int total_charge_parking) {
        this.total_charge_parking = total_charge_parking;
    }

    public int getTotal_spaces() {
        return total_spaces;
    }

    public void setTotal_spaces(int total_spaces) {
        this.total_spaces = total_spaces;
    }

    public int getBespeak() {
        return bespeak;
    }

    public void setBespeak(int bespeak) {
        this.bespeak = bespeak;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getMonth_parking_id() {
        return month_parking_id;
    }

    public void setMonth_parking_id(String month_parking_id) {
        this.month_parking_id = month_parking_id;
    }

    public int getUnuse_spaces() {
        return unuse_spaces;
    }

    public void setUnuse_spaces(int unuse_spaces) {
        this.unuse_spaces = unuse_spaces;
    }

    public float getParking_stars() {
        return parking_stars;
    }

    public void setParking_stars(float parking_stars) {
        this.parking_stars = parking_stars;
    }

    public String getParking_address() {
        return parking_address;
    }

    public void setParking_address(String parking_address) {
        this.parking_address = parking_address;
    }

    public int getTotal_parking() {
        return total_parking;
    }

    public void setTotal_parking(int total_parking) {
        this.total_parking = total_parking;
    }

    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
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

    public int getIscoupon() {
        return iscoupon;
    }

    public void setIscoupon(int iscoupon) {
        this.iscoupon = iscoupon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Makes twenty-five writes in declaration order, each using writeInt, writeFloat or
        // writeString to match the field's type. The reader must call the same method at the same
        // position, or every later field is read from the wrong bytes.
        dest.writeInt(this.month_charge_day);
        // month_charge_amount is the first of the two floats; parking_stars is the other, written
        // between unuse_spaces and parking_address.
        dest.writeFloat(this.month_charge_amount);
        dest.writeString(this.city_name);
        dest.writeInt(this.stagger);
        dest.writeInt(this.total_charge_spaces);
        dest.writeInt(this.is_pay);
        dest.writeInt(this.charging_pile);
        dest.writeString(this.city_id);
        dest.writeInt(this.open24h);
        dest.writeString(this.parking_name);
        dest.writeInt(this.islayered);
        dest.writeString(this.parking_id);
        dest.writeInt(this.total_charge_parking);
        dest.writeInt(this.total_spaces);
        dest.writeInt(this.bespeak);
        dest.writeString(this.payment_id);
        dest.writeString(this.month_parking_id);
        dest.writeInt(this.unuse_spaces);
        dest.writeFloat(this.parking_stars);
        dest.writeString(this.parking_address);
        dest.writeInt(this.total_parking);
        dest.writeInt(this.data_type);
        dest.writeString(this.start_time_str);
        dest.writeString(this.end_time_str);
        // iscoupon is written last, so a field added after it must also be read after iscoupon in
        // the constructor.
        dest.writeInt(this.iscoupon);
    }

    public MonthDetailResult() {
    }

    /**
     * Restores a bean from a Parcel produced by writeToParcel, reading the fields back in exactly
     * the written order.
     */
    protected MonthDetailResult(Parcel in) {
        this.month_charge_day = in.readInt();
        this.month_charge_amount = in.readFloat();
        this.city_name = in.readString();
        this.stagger = in.readInt();
        this.total_charge_spaces = in.readInt();
        this.is_pay = in.readInt();
        this.charging_pile = in.readInt();
        this.city_id = in.readString();
        this.open24h = in.readInt();
        this.parking_name = in.readString();
        this.islayered = in.readInt();
        this.parking_id = in.readString();
        this.total_charge_parking = in.readInt();
        this.total_spaces = in.readInt();
        this.bespeak = in.readInt();
        this.payment_id = in.readString();
        this.month_parking_id = in.readString();
        this.unuse_spaces = in.readInt();
        // Must be readFloat to pair with the writeFloat at the same position in writeToParcel.
        this.parking_stars = in.readFloat();
        this.parking_address = in.readString();
        this.total_parking = in.readInt();
        this.data_type = in.readInt();
        this.start_time_str = in.readString();
        this.end_time_str = in.readString();
        this.iscoupon = in.readInt();
    }

    /**
     * Android locates this field by the name CREATOR to unmarshal instances; newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<MonthDetailResult> CREATOR = new Parcelable.Creator<MonthDetailResult>() {
        public MonthDetailResult createFromParcel(Parcel source) {
            return new MonthDetailResult(source);
        }

        public MonthDetailResult[] newArray(int size) {
            return new MonthDetailResult[size];
        }
    };
}
