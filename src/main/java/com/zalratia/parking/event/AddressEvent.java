/*
 * Carries one address string in a public field set by the constructor.
 */
package com.zalratia.parking.event;

public class AddressEvent {
    public String address;
    public AddressEvent(String address) {
        this.address=address;
    }
}
