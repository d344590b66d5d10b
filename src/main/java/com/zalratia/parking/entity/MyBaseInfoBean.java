/*
 * Carries the user's profile: name, sex, address, image, mobile and bank password, plus the sign
 * id. Name, sex and address can be set; image, mobile and bank password are only read; sign id is
 * only written. It implements Serializable, so it can be put whole into an Intent or Bundle.
 */
package com.zalratia.parking.entity;

import java.io.Serializable;

/**
 * User's base information.
 */
public class MyBaseInfoBean implements Serializable {
    private String sign_id;
    private String user_name;
    /**
     * sex is a primitive int, so an unset value reads as 0.
     */
    private int sex;
    private String address;
    private String user_img;
    private String mobile;
    private String bank_password;

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBank_password() {
        return bank_password;
    }

    public String getAddress() {
        return address;
    }

    public String getUser_img() {
        return user_img;
    }
}
