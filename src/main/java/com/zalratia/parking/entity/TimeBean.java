package com.zalratia.parking.entity;

import java.util.List;

/**
 * Answer holding a list of strings.
 */
public class TimeBean {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
