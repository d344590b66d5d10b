/*
 * Request body for a version check, carrying only a version code that callers set.
 */
package com.zalratia.parking.entity;

/**
 * Version check request.
 */
public class VersionBean {
    private String version_code;

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }
}
