/*
 * Has setters for sign_id and the feedback content only, and no getters.
 */
package com.zalratia.parking.entity;

/**
 * Feedback request.
 */
public class AdviceBean {
    private String sign_id;
    private String content;

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
