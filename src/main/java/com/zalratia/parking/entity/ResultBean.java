package com.zalratia.parking.entity;

import java.util.List;

/**
 * The server's answer: rs, and object or list of T; total and day where a list has them.
 */
public class ResultBean<T> {
    private int rs;
    private T object;
    private List<T> list;
    private String total;
    private int day;

    public int getRs() {
        return rs;
    }

    public T getObject() {
        return object;
    }

    public List<T> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    public int getDay() {
        return day;
    }
}
