package com.zalratia.parking.entity;

/**
 * Request for a page of the user's bookings with a given status.
 */
public class BespeakListRequestBean {
    private String sign_id;
    private int currentPage;
    private int pageSize;
    private int status;

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
