/*
 * Plain request holder pairing a user identifier with a space id, filled only through setters.
 */
package com.zalratia.parking.entity;

/**
 * 获取预约请求bean
 */

public class GetBespeakRequestBean {
    private String sign_id;              //用户标识
    private String spaces_id;            //车位id

    public String getSign_id() {
        return sign_id;
    }

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    /**
     * getPaces_id and setPaces_id read and write the spaces_id field.
     */
    public String getPaces_id() {
        return spaces_id;
    }

    public void setPaces_id(String paces_id) {
        this.spaces_id = paces_id;
    }
}
