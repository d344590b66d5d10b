/*
 * Write-only request carrying sign id, order id, card id, SMS code, a type and an amount. Type and
 * money use wrapper types, so a field left unset stays null rather than becoming 0 as a primitive
 * would.
 */
package com.zalratia.parking.entity;

/**
 * Bank card payment request: its SMS code and the payment itself.
 */
public class CardPayBean {
    private String sign_id;
    private String order_id;
    private String card_id;
    private String smsCode;
    private Integer type;
    private Float money;

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setMoney(Float money) {
        this.money = money;
    }
}
