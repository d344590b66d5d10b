/*
 * Carries one CouponResultBean in a public field; the constructor stores the reference as given.
 */
package com.zalratia.parking.event;

import com.zalratia.parking.entity.CouponResultBean;

public class CouponEvent {
    public CouponResultBean couponResult;
    public CouponEvent(CouponResultBean couponResult) {
        this.couponResult=couponResult;
    }
}
