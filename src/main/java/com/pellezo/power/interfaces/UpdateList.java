/*
 * Asks the implementer to refresh a list row using the item, its quantity, its location and a map
 * of quantity per location.
 */
package com.pellezo.power.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.model.partsList.EdgesItem;

import java.util.Map;

public interface UpdateList {
    public void setAdapter(EdgesItem edgesItem, int position, int totalQty, boolean isUpdatable, String updated_loc, RecyclerView recyclerView, Map<String, Integer> locQtyMap);
}
