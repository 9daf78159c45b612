/*
 * Passes the chosen dropdown model back to the listener.
 */
package com.pellezo.power.interfaces;

import com.pellezo.power.model.DropdownModel;

public interface ItemClickInterface {
    public void onItemClicked(DropdownModel model);
}
