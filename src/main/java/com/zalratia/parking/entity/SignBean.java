package com.zalratia.parking.entity;

/**
 * Request that carries only the sign id, and a type where one is asked.
 */
public class SignBean {
    private String sign_id;
    private Integer type;

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
