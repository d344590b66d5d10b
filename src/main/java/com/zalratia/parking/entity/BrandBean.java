/*
 * Holds a car brand's name, initial letter and logo address as plain strings; only the name has a
 * setter, so the other two are read-only here.
 */
package com.zalratia.parking.entity;

/**
 * Car brand.
 */
public class BrandBean {
    private String brand_name;
    private String first_letter;
    private String logo_url;

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getFirst_letter() {
        return first_letter;
    }

    public String getLogo_url() {
        return logo_url;
    }
}
