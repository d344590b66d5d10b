/*
 * Request for paying a voice package: sign-in id, pay type, type and amount, all boxed so an unset
 * one stays null. Only setters exist.
 */
package com.zalratia.parking.entity;

/**
 * Voice package payment request.
 */
public class VoicePayBean {
    private String sign_id;
    private Integer pay_type;
    private Integer type;
    private Float money;

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public void setPay_type(Integer pay_type) {
        this.pay_type = pay_type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setMoney(Float money) {
        this.money = money;
    }
}
