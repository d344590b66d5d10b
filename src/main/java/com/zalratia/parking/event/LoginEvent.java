/*
 * Has no fields, so an instance holds nothing beyond its type.
 */
package com.zalratia.parking.event;

public class LoginEvent {
    public LoginEvent(){}
}
