/*
 * Carries one BrandBean in a public, non-final field set by the constructor.
 */
package com.zalratia.parking.event;

import com.zalratia.parking.entity.BrandBean;

public class BrandEvent {
    public BrandBean brand;
    public BrandEvent(BrandBean brand) {
        this.brand=brand;
    }
}
