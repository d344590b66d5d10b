/*
 * Holds one pick as plain values handed to the constructor. time and selected are open fields,
 * while the day list is stored as given and only read back through getTimeList.
 */
package com.zalratia.parking.event;

import java.util.List;

/**
 * The days and the time picked in CalendarAct.
 */
public class CalendarEvent {
    public String time;
    public boolean selected;
    private List<String> timeList;

    public CalendarEvent(String time, boolean selected, List<String> timeList) {
        this.time = time;
        this.selected = selected;
        this.timeList = timeList;
    }

    public List<String> getTimeList() {
        return timeList;
    }
}
