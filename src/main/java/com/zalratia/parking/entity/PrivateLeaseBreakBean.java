package com.zalratia.parking.entity;

/**
 * Answer of a refused booking; errCode E009 with the missing amount.
 */
public class PrivateLeaseBreakBean {
    private String errCode;
    private String arrearage;

    public String getErrCode() {
        return errCode;
    }

    public String getArrearage() {
        return arrearage;
    }
}
