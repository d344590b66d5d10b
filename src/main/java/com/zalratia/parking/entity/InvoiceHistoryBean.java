/*
 * Serves both as the invoice request and as the returned record, so some fields have only setters
 * and others only getters. The request side sets sign id, type, title, content, amount, contact,
 * phone and address. The record side reads status, express name and number and creation time,
 * which have no setters. It implements Serializable, so it can be put whole into an Intent or
 * Bundle.
 */
package com.zalratia.parking.entity;

import java.io.Serializable;

/**
 * Invoice: the request that asks for one, and its record. invoice_type 1 company, 2 personal.
 */
public class InvoiceHistoryBean implements Serializable {
    private String sign_id;
    private String invoice_id;
    /**
     * A primitive int, so an unset value is 0, which is neither 1 nor 2.
     */
    private int invoice_type;
    private String invoice_title;
    private String invoice_content;
    /**
     * The amount is text, so it is read and written without numeric rounding here.
     */
    private String money;
    private String linkman;
    private String phone;
    private String address;
    /**
     * status has no setter, so on a request object built here it stays 0.
     */
    private int status;
    private String express_name;
    private String express_no;
    private String create_time;

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public String getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    public int getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(int invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getInvoice_title() {
        return invoice_title;
    }

    public void setInvoice_title(String invoice_title) {
        this.invoice_title = invoice_title;
    }

    public String getInvoice_content() {
        return invoice_content;
    }

    public void setInvoice_content(String invoice_content) {
        this.invoice_content = invoice_content;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStatus() {
        return status;
    }

    public String getExpress_name() {
        return express_name;
    }

    public String getExpress_no() {
        return express_no;
    }

    public String getCreate_time() {
        return create_time;
    }
}
