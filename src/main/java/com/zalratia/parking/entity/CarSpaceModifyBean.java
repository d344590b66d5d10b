/*
 * Groups the data for changing a parking space, sign_id, spaces_id and a list of PictureBean
 * photos, with plain accessors and default Java serialization. Serializing it needs PictureBean to
 * be serializable.
 */
package com.zalratia.parking.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 车位车位信息修改实体类
 */
public class CarSpaceModifyBean implements Serializable {

    private String sign_id;
    private String spaces_id;

    /**
     * setSpacesPhotos stores the caller's list reference without copying it.
     */
    private List<PictureBean> spacesPhotos;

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
}
