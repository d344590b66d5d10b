/*
 * Collects the values for creating a monthly-card order: signature id, month type, lot type, start
 * and end time, payment type, amount and parking lot id. It is Parcelable: the Integer codes and
 * the float amount go through writeValue and readValue, and the strings through writeString and
 * readString, in one shared order.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 月卡订单生成实体类
 *
 */
public class MonthPayBean implements Parcelable {
    private String sign_id; //签名id
    private Integer month_type; //包月类型：1,包季。2，包月。3，包年
    private Integer type; //类型，1.封闭型，2.半封闭型
    private String start_time; //包月开始时间
    private String end_time; //包月结束时间
    /**
     * Boxed like month_type and type, so an unset payment method is null, not 0.
     */
    private Integer pay_type; //支付类型：1,支付宝2，微信3，银联6余额
    /**
     * Primitive float, so it is 0.0 until setMoney is called and can never be null.
     */
    private float money; //支付金额
    private String parking_id; //车场id

    public String getSign_id() {
        return sign_id;
    }

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public Integer getMonth_type() {
        return month_type;
    }

    public void setMonth_type(Integer month_type) {
        this.month_type = month_type;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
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

    public Integer getPay_type() {
        return pay_type;
    }

    public void setPay_type(Integer pay_type) {
        this.pay_type = pay_type;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getParking_id() {
        return parking_id;
    }

    public void setParking_id(String parking_id) {
        this.parking_id = parking_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sign_id);
        dest.writeValue(this.month_type);
        dest.writeValue(this.type);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        dest.writeValue(this.pay_type);
        // The primitive money is boxed to Float for writeValue, which records a type tag along
        // with the value.
        dest.writeValue(this.money);
        dest.writeString(this.parking_id);
    }

    public MonthPayBean() {
    }

    protected MonthPayBean(Parcel in) {
        this.sign_id = in.readString();
        this.month_type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.pay_type = (Integer) in.readValue(Integer.class.getClassLoader());
        // Casts the Object from readValue to Float and auto-unboxes it into the primitive field;
        // for example, 30.0 written above reads back as 30.0.
        this.money = (Float) in.readValue(Float.class.getClassLoader());
        this.parking_id = in.readString();
    }

    /**
     * Android needs this field to be named CREATOR to unmarshal MonthPayBean instances.
     */
    public static final Parcelable.Creator<MonthPayBean> CREATOR = new Parcelable.Creator<MonthPayBean>() {
        public MonthPayBean createFromParcel(Parcel source) {
            return new MonthPayBean(source);
        }

        public MonthPayBean[] newArray(int size) {
            return new MonthPayBean[size];
        }
    };
}
