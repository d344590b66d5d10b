/*
 * Serializable holder for one saved address, with four string fields and plain getters and
 * setters. No serialVersionUID is declared, so Java derives one from the class shape; adding or
 * removing a field changes it and makes earlier serialized forms unreadable.
 */
package com.zalratia.parking.entity;

import java.io.Serializable;

/**
 * 我的地址
 */
public class AddressBean implements Serializable {
    /**
     * address_id : MD54sfA address_prefix : 地址前缀
     * address : 详细地址
     */
    private String sign_id;
    private String address_id;
    private String address_prefix;
    private String address;

    public String getSign_id() {
        return sign_id;
    }

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getAddress_prefix() {
        return address_prefix;
    }

    public void setAddress_prefix(String address_prefix) {
        this.address_prefix = address_prefix;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }


}
