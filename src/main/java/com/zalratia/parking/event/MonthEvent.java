package com.zalratia.parking.event;

/**
 * The period picked in OrderCalendarAct: start, end and number of days.
 */
public class MonthEvent {
    public String startDate;
    public String endDate;
    public int days;

    public MonthEvent(String startDate, String endDate, int days) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.days = days;
    }
}
