/*
 * Write-only payment request: sign id, pay type, amount, coupon id, a list of record ids and a
 * single record id. Pay type and money use wrapper types, so an unset value stays null rather than
 * 0.
 */
package com.zalratia.parking.entity;

import java.util.List;

/**
 * Payment request: top-up, parking fees or arrears.
 */
public class PayBean {
    private String sign_id;
    private Integer pay_type;
    private Float money;
    private String coupon_id;
    private List<String> notes;
    private String notes_id;

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public void setPay_type(Integer pay_type) {
        this.pay_type = pay_type;
    }

    public void setMoney(Float money) {
        this.money = money;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setNotes(List<String> notes) {
        this.notes = notes;
    }

    public void setNotes_id(String notes_id) {
        this.notes_id = notes_id;
    }
}
