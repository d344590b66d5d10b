/*
 * Carries one license string in a public field set by the constructor.
 */
package com.zalratia.parking.event;

public class LinceseEvent {
    public String license;
    public LinceseEvent(String license) {
        this.license=license;
    }
}
