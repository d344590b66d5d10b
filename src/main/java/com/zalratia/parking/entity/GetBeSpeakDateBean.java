/*
 * Read-only rental period with start and end times, lease id, status and price; times and price
 * are strings.
 */
package com.zalratia.parking.entity;

/**
 * One rental period of a private space; status 1 is free.
 */
public class GetBeSpeakDateBean {
    private String start_time;
    private String end_time;
    private String lease_id;
    private int status;
    /**
     * Price is a string, so a caller must convert it before any arithmetic.
     */
    private String price;

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getLease_id() {
        return lease_id;
    }

    public int getStatus() {
        return status;
    }

    public String getPrice() {
        return price;
    }
}
