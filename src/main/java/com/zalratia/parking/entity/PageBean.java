/*
 * Base request with sign id, page number, page size and days. The three numbers are Integer, so
 * any left unset stays null instead of 0.
 */
package com.zalratia.parking.entity;

/**
 * Request for one page of a list.
 */
public class PageBean {
    private String sign_id;
    private Integer currentPage;
    private Integer pageSize;
    private Integer days;

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setDays(Integer days) {
        this.days = days;
    }
}
