/*
 * Read-only daily points record: the day as a string and four int totals, one per source.
 * getIntegral1 through getIntegral4 line up with sources 1 to 4 in that order.
 */
package com.zalratia.parking.entity;

/**
 * Points earned on one day: 1 review, 2 payment, 3 sign-in, 4 registration.
 */
public class PointBean {
    private String day;
    private int integral1;
    private int integral2;
    private int integral3;
    private int integral4;

    public String getDay() {
        return day;
    }

    public int getIntegral1() {
        return integral1;
    }

    public int getIntegral2() {
        return integral2;
    }

    public int getIntegral3() {
        return integral3;
    }

    public int getIntegral4() {
        return integral4;
    }
}
