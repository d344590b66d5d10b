/*
 * Holds the values for a password change as a mutable bean: sign_id, valCode, password, old_pd,
 * new_pd and an Integer type. It flattens them into an Android Parcel in declaration order and
 * rebuilds them through the protected constructor that CREATOR calls. The five strings use
 * writeString, and type uses writeValue so that null is kept.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述：修改登录密码和修改支付密码的实体类
 */
public class SetPwdBean implements Parcelable {
    private String sign_id;
    private String valCode;
    private String password;
    private String old_pd;//原始密码
    private String new_pd;//新密码
    /**
     * Boxed, so it can be null. It is the only field parcelled with writeValue.
     */
    private Integer type;//类型

    public String getSign_id() {
        return sign_id;
    }

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public String getValCode() {
        return valCode;
    }

    public void setValCode(String valCode) {
        this.valCode = valCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOld_pd() {
        return old_pd;
    }

    public void setOld_pd(String old_pd) {
        this.old_pd = old_pd;
    }

    public String getNew_pd() {
        return new_pd;
    }

    public void setNew_pd(String new_pd) {
        this.new_pd = new_pd;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Leaves all six fields null.
     */
    public SetPwdBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Five strings and then type, in declaration order. The constructor reads them in this same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sign_id);
        dest.writeString(this.valCode);
        dest.writeString(this.password);
        dest.writeString(this.old_pd);
        dest.writeString(this.new_pd);
        dest.writeValue(this.type);
    }

    /**
     * Mirrors writeToParcel. Reordering either method alone would swap values between the password
     * fields.
     */
    protected SetPwdBean(Parcel in) {
        this.sign_id = in.readString();
        this.valCode = in.readString();
        this.password = in.readString();
        this.old_pd = in.readString();
        this.new_pd = in.readString();
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * The public static field Android looks up by name to unmarshal this type.
     */
    public static final Creator<SetPwdBean> CREATOR = new SetPwdBeanCreator();
}
