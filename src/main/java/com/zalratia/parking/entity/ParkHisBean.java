/*
 * Read-only parking record: record and car park ids, car park name, start and end times, plate
 * image address, fee, points and an evaluation flag. Fee and points are strings, so callers parse
 * them before arithmetic.
 */
package com.zalratia.parking.entity;

/**
 * Parking record.
 */
public class ParkHisBean {
    private String notes_id;
    private String parking_id;
    private String parking_name;
    private String start_time;
    private String end_time;
    private String car_no_imgUrl;
    private String fee;
    private String integral;
    /**
     * A primitive int, so a record without this value reads as 0.
     */
    private int isEvaluated;

    public String getNotes_id() {
        return notes_id;
    }

    public String getParking_id() {
        return parking_id;
    }

    public String getParking_name() {
        return parking_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getCar_no_imgUrl() {
        return car_no_imgUrl;
    }

    public String getFee() {
        return fee;
    }

    public String getIntegral() {
        return integral;
    }

    public int getIsEvaluated() {
        return isEvaluated;
    }
}
