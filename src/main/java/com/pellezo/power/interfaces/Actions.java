/*
 * A single callback that tells the implementer to run its action.
 */
package com.pellezo.power.interfaces;

public interface Actions {
    public void ActionCall();
}
