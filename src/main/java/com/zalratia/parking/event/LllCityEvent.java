/*
 * Carries one LlCBean, stored as cityData, in a public field set at construction.
 */
package com.zalratia.parking.event;

import com.zalratia.parking.entity.LlCBean;

public class LllCityEvent {
    public LlCBean cityData;
    public LllCityEvent(LlCBean cityData) {
        this.cityData=cityData;
    }
}
