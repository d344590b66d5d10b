package com.zalratia.parking.entity;

/**
 * The server's current date.
 */
public class CurrentTimeBean {
    private String curdate;

    public String getCurdate() {
        return curdate;
    }
}
