/*
 * Maps a fault code and a time to the local fault_code table through the library's annotations. No
 * column carries the Key annotation, and time is a long.
 */
package com.zalratia.parking.entity;

import com.leaf.library.db.annotation.Column;
import com.leaf.library.db.annotation.Table;

/**
 * Stored fault code, in the local fault_code table.
 */
@Table(name = "fault_code")
public class FaultCodeEntity {
    @Column(name = "code")
    private String code;
    @Column(name = "time")
    private long time;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
