/*
 * Carries one LimitCityResult in a public, non-final field; the constructor stores the reference
 * it receives.
 */
package com.zalratia.parking.event;

import com.zalratia.parking.entity.LimitCityResult;

public class LimitCityEvent {
    public LimitCityResult limitCityResult;
    public LimitCityEvent(LimitCityResult limitCityResult) {
        this.limitCityResult=limitCityResult;
    }
}
