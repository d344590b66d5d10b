package com.zalratia.parking.entity;

/**
 * Request for a page of a car park's charging piles.
 */
public class PileBean {
    private String config_id;
    private int currentPage;
    private int pageSize;

    public void setConfig_id(String config_id) {
        this.config_id = config_id;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
