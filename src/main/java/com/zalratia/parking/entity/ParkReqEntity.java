/*
 * Write-only request with sign id, page number, page size and start and end dates as strings.
 * Paging values are primitive ints, so an unset page or size stays 0, unlike the nullable Integer
 * fields of PageBean.
 */
package com.zalratia.parking.entity;

/**
 * Request for a page of rental records between two dates.
 */
public class ParkReqEntity {
    private String sign_id;
    private int currentPage;
    private int pageSize;
    private String start_date;
    private String end_date;

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
