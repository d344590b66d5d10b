package com.zalratia.parking.entity;

/**
 * Request for the user's spaces or one space's rental periods.
 */
public class CarSpaceStateRequestBean {
    private String sign_id;
    private String spaces_id;

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public void setSpaces_id(String spaces_id) {
        this.spaces_id = spaces_id;
    }
}
