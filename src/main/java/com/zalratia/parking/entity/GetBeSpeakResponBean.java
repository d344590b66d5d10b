/*
 * Pairs a space's list of rental periods with its list of photos; both lists have only getters, so
 * nothing here makes them non-null.
 */
package com.zalratia.parking.entity;

import java.util.List;

/**
 * A private space's rental periods and photos.
 */
public class GetBeSpeakResponBean {
    private List<GetBeSpeakDateBean> beaspeakList;
    private List<PictureBean> headFigureList;

    public List<GetBeSpeakDateBean> getBeaspeakList() {
        return beaspeakList;
    }

    public List<PictureBean> getHeadFigureList() {
        return headFigureList;
    }
}
