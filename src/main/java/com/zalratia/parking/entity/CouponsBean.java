package com.zalratia.parking.entity;

/**
 * Request for a page of the user's coupons with a given status.
 */
public class CouponsBean extends PageBean {
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }
}
