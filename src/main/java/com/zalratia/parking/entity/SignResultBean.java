/*
 * Holds two values, change_integral as an int and is_sign as a byte, and relies on default Java
 * serialization of both fields instead of Parcel.
 */
package com.zalratia.parking.entity;

import java.io.Serializable;

/**
 * 类描述：签到结果
 */
public class SignResultBean implements Serializable {
    private int change_integral;
    private byte is_sign;

    public int getChange_integral() {
        return change_integral;
    }

    public void setChange_integral(int change_integral) {
        this.change_integral = change_integral;
    }

    public byte getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(byte is_sign) {
        this.is_sign = is_sign;
    }
}
