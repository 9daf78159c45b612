/*
 * Reports the position of a clicked item to the listener.
 */
package com.pellezo.power.interfaces;

public interface ItemClickPosition {
    public void onClicked(int position);
}
