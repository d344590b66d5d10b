/*
 * Carries one time string in a public field set by the constructor.
 */
package com.zalratia.parking.event;

public class TimeEvent {
    public String time;
    public TimeEvent(String time) {
        this.time=time;
    }
}
