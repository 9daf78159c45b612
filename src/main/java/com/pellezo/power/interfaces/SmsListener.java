/*
 * Hands the text of a received message to the listener.
 */
package com.pellezo.power.interfaces;

public interface SmsListener {
    public void messageReceived(String messageText);
}
