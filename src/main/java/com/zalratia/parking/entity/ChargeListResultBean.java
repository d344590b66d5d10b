/*
 * Read-only record of one balance change; time and amount are kept as strings, so callers parse
 * them before any arithmetic.
 */
package com.zalratia.parking.entity;

/**
 * One balance record: type 1 reward, 2 top-up.
 */
public class ChargeListResultBean {
    private int type;
    private String charge_time;
    private String amount;

    public int getType() {
        return type;
    }

    public String getCharge_time() {
        return charge_time;
    }

    public String getAmount() {
        return amount;
    }
}
