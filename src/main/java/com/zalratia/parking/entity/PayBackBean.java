/*
 * Holds five values as a mutable bean: sign_id, result, payment_id, source and type. It flattens
 * them into an Android Parcel and back through writeToParcel and the protected constructor that
 * CREATOR calls. Strings use writeString, and the boxed Integer fields use writeValue so null is
 * preserved.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述：获取充值结果的实体对象
 */
public class PayBackBean implements Parcelable {
    private String sign_id;//签名
    private String result;//充值结果
    private Integer source;//请求来源
    private String payment_id;//请求渠道
    private Integer type;//验证标识

    public String getSign_id() {
        return sign_id;
    }

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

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

    /**
     * Leaves all five fields null.
     */
    public PayBackBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sign_id);
        dest.writeString(this.result);
        // payment_id is written third, before source, which is not the declaration order. The
        // constructor also reads it third, so the two stay aligned.
        dest.writeString(this.payment_id);
        dest.writeValue(this.source);
        dest.writeValue(this.type);
    }

    /**
     * Reads the three strings and then the two Integers, matching writeToParcel. readValue yields
     * null for a field that was written as null.
     */
    protected PayBackBean(Parcel in) {
        this.sign_id = in.readString();
        this.result = in.readString();
        this.payment_id = in.readString();
        this.source = (Integer) in.readValue(Integer.class.getClassLoader());
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * The public static field Android uses to unmarshal this type.
     */
    public static final Creator<PayBackBean> CREATOR = new PayBackBeanCreator();
}
