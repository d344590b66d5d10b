/*
 * Carries one VillagesOfUseBean in a public field; the constructor keeps the given reference and
 * does not copy it.
 */
package com.zalratia.parking.event;

import com.zalratia.parking.entity.VillagesOfUseBean;

public class VillagesOfUserEvent {
    public VillagesOfUseBean villages;
    public VillagesOfUserEvent(VillagesOfUseBean villages) {
        this.villages=villages;
    }
}
