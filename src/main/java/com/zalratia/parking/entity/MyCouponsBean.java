package com.zalratia.parking.entity;

/**
 * Request for the coupons usable on a fee.
 */
public class MyCouponsBean {
    private String sign_id;
    private float fee;

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public void setFee(float fee) {
        this.fee = fee;
    }
}
