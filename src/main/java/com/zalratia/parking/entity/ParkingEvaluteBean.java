package com.zalratia.parking.entity;

/**
 * Request for a page of a car park's reviews.
 */
public class ParkingEvaluteBean {
    private String parking_id;
    private int currentPage;
    private int pageSize;

    public void setParking_id(String parking_id) {
        this.parking_id = parking_id;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
