/*
 * Serializable holder for the result of adding a booking: a sign_id and a list of LeaseIdBean
 * entries. Serializing it also needs that list and every entry in it to be serializable.
 */
package com.zalratia.parking.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 添加预约返回结果
 */
public class AddSpeakDateBean implements Serializable {
    private String sign_id;
    private List<LeaseIdBean> lease_ids;

    public List<LeaseIdBean> getLease_ids() {
        return lease_ids;
    }

    public void setLease_ids(List<LeaseIdBean> lease_ids) {
        this.lease_ids = lease_ids;
    }

    public String getSign_id() {
        return sign_id;
    }

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

}
