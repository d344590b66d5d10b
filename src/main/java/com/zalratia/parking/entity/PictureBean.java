/*
 * Serializable holder of one photo file id, readable but with no setter.
 */
package com.zalratia.parking.entity;

import java.io.Serializable;

/**
 * Photo, by file id.
 */
public class PictureBean implements Serializable {
    private String file_id;

    public String getFile_id() {
        return file_id;
    }
}
