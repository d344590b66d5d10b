/*
 * Carries one CityBean in a public field set by the constructor.
 */
package com.zalratia.parking.event;

import com.zalratia.parking.entity.CityBean;

public class CityEvent {
    public CityBean city;
    public CityEvent(CityBean city) {
        this.city=city;
    }
}
