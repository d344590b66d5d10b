/*
 * Wraps one bespeak data string, set in the constructor and read only through its getter.
 */
package com.zalratia.parking.event;

public class AddBespeakEvent {

    private String bespeakData;
    public AddBespeakEvent(String bespeakData) {
        this.bespeakData=bespeakData;
    }

    public String getBespeakData() {
        return bespeakData;
    }
}
