/*
 * Asks the implementer to show a call popup with a number and text.
 */
package com.pellezo.power.interfaces;

public interface LoginActivityInterface {
    public void showCallPopUp(String callNumber, String callText);
}
