/*
 * Carries one car type string in a public field set at construction.
 */
package com.zalratia.parking.event;

public class CarTypeEvent {
    public String carType;
    public CarTypeEvent(String carType) {
        this.carType=carType;
    }
}
