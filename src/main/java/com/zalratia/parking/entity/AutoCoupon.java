package com.zalratia.parking.entity;

/**
 * Request that saves which coupons are used automatically; coupon_list is a JSON list.
 */
public class AutoCoupon {
    private String sign_id;
    private String coupon_list;

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public void setCoupon_list(String coupon_list) {
        this.coupon_list = coupon_list;
    }
}
