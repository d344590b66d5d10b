/*
 * Exposes two strings, the sign id and bank_password, through getters only.
 */
package com.zalratia.parking.entity;

/**
 * Login or registration answer.
 */
public class LoginBean {
    private String sign_id;
    private String bank_password;

    public String getSign_id() {
        return sign_id;
    }

    public String getBank_Password() {
        return bank_password;
    }
}
