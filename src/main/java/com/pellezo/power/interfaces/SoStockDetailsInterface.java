/*
 * Hands a received list of edge items to the implementer.
 */
package com.pellezo.power.interfaces;

import com.pellezo.power.model.partsList.EdgesItem;

import java.util.ArrayList;

public interface SoStockDetailsInterface {
    public void PartsResponce(ArrayList<EdgesItem> edges);
}
