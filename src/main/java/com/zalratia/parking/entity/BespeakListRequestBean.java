package com.zalratia.parking.entity;

/**
 * Request for a page of the user's bookings with a given status.
 */
public class BespeakListRequestBean extends PageBean {
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }
}
