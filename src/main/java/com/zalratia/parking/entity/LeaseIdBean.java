/*
 * Serializable holder for a single lease id string, usable with Java serialization.
 */
package com.zalratia.parking.entity;

import java.io.Serializable;

public class LeaseIdBean implements Serializable {
    private String lease_id;

    public String getLease_id() {
        return lease_id;
    }

    public void setLease_id(String lease_id) {
        this.lease_id = lease_id;
    }
}
