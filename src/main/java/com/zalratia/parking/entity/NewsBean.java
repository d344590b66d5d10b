/*
 * Read-only news item: title, abstract_Alis text, image address and link, all as strings with no
 * setters.
 */
package com.zalratia.parking.entity;

/**
 * News item.
 */
public class NewsBean {
    private String title;
    private String abstract_Alis;
    private String img_url;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getAbstract_Alis() {
        return abstract_Alis;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getUrl() {
        return url;
    }
}
