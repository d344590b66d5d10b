/*
 * Carries one boolean, voiceEnabled, in a public field set by the constructor.
 */
package com.zalratia.parking.event;

public class VoiceEvent {
    public boolean voiceEnabled;
    public VoiceEvent(boolean voiceEnabled) {
        this.voiceEnabled=voiceEnabled;
    }
}
