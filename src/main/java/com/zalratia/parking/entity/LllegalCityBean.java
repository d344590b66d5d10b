package com.zalratia.parking.entity;

import java.util.List;

/**
 * Province with the cities where violations can be queried.
 */
public class LllegalCityBean {
    private String province;
    private List<LlCBean> citys;

    public String getProvince() {
        return province;
    }

    public List<LlCBean> getCitys() {
        return citys;
    }
}
