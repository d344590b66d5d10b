/*
 * Mutable row of the offline map list: city id, name, size text, a ratio, update and download
 * flags, and sort letters. Every field has a getter and a setter, so one object can be changed in
 * place as its state moves on.
 */
package com.zalratia.parking.entity;

/**
 * City of the offline map list.
 */
public class OffLineCityBean {
    private int cityID;
    private String cityName;
    /**
     * Size is text rather than a number, so it can be shown as stored but must be parsed for
     * comparison.
     */
    private String size;
    private int ratio;
    /**
     * Booleans default to false, so a new object reads as neither needing an update nor
     * downloaded.
     */
    private boolean update;
    private boolean downLoad;
    private String sortLetters;

    public int getCityID() {
        return cityID;
    }

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isDownLoad() {
        return downLoad;
    }

    public void setDownLoad(boolean downLoad) {
        this.downLoad = downLoad;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
