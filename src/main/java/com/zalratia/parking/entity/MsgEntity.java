/*
 * Maps one message to a row of the local message table, keyed by msg_id through the library's Key
 * annotation. Send time is stored as a string, so any ordering by it depends on its text format
 * rather than on a date type.
 */
package com.zalratia.parking.entity;

import com.leaf.library.db.annotation.Column;
import com.leaf.library.db.annotation.Key;
import com.leaf.library.db.annotation.Table;

/**
 * Message, in the local message table.
 */
@Table(name = "message")
public class MsgEntity {
    @Key
    @Column(name = "msg_id")
    private String msg_id;
    @Column(name = "send_time")
    private String send_time;
    @Column(name = "description")
    private String description;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
