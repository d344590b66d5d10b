/*
 * Read-only pair of a total income string and the list of records behind it.
 */
package com.zalratia.parking.entity;

import java.util.List;

/**
 * Rental income and its records.
 */
public class ParkRBean {
    private String income;
    private List<ParkRslBean> list;

    public String getIncome() {
        return income;
    }

    public List<ParkRslBean> getList() {
        return list;
    }
}
