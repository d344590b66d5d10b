/*
 * Holds two string ids and a list of PictureBean items as a Serializable bean with plain
 * accessors. It has no Parcelable form.
 */
package com.zalratia.parking.entity;

import java.io.Serializable;
import java.util.List;

public class ModifyCarSpaceBean implements Serializable {

    private String sign_id;
    private String spaces_id;

    public String getSign_id() {
        return sign_id;
    }

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public String getSpaces_id() {
        return spaces_id;
    }

    public void setSpaces_id(String spaces_id) {
        this.spaces_id = spaces_id;
    }

    public List<PictureBean> getSpacesPhotos() {
        return spacesPhotos;
    }

    public void setSpacesPhotos(List<PictureBean> spacesPhotos) {
        this.spacesPhotos = spacesPhotos;
    }

    /**
     * The getter and setter pass the same list reference through without copying it. Serialization
     * succeeds only if the list and every element in it are serializable at runtime.
     */
    private List<PictureBean> spacesPhotos;

}
