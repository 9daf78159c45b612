/*
 * Delivers the updated list of edge items to the listener.
 */
package com.pellezo.power.interfaces;

import com.pellezo.power.model.partsList.EdgesItem;

import java.util.ArrayList;

public interface OnFinishListener {
    public void onFinished(ArrayList<EdgesItem> edges_updated_list);
}
