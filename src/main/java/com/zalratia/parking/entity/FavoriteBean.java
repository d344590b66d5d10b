package com.zalratia.parking.entity;

/**
 * Request that adds or removes a favourite car park, or marks the space the car stands in.
 */
public class FavoriteBean {
    private String sign_id;
    private String parking_id;
    private String plate_id;
    private String spaces_mark;
    private String carNo;

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public void setParking_id(String parking_id) {
        this.parking_id = parking_id;
    }

    public void setPlate_id(String plate_id) {
        this.plate_id = plate_id;
    }

    public void setSpaces_mark(String spaces_mark) {
        this.spaces_mark = spaces_mark;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }
}
