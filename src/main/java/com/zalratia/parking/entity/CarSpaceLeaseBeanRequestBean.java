package com.zalratia.parking.entity;

import java.util.List;

/**
 * Request that publishes or changes a space's rental periods.
 */
public class CarSpaceLeaseBeanRequestBean {
    private String sign_id;
    private List<CarSpaceStateBean> spaces_leases;

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public void setSpaces_leases(List<CarSpaceStateBean> spaces_leases) {
        this.spaces_leases = spaces_leases;
    }
}
