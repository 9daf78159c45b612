/*
 * Callbacks from product rows for quantity updates, selling-price lookup, alternative parts,
 * deletion and a notification. All except the price lookup pass the location code and recycler
 * view involved, so the implementer can act on the right list.
 */
package com.pellezo.power.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.model.partsList.EdgesItem;

public interface ProductItemActionListener {
    public void update_listener(EdgesItem edgesItem, int position, int totalQty, boolean isUpdatable, String locationCode, RecyclerView recyclerView);

    public void getSellingPrice(String fk_part_pk_no, int position);

    public void getAlternativeParts_listener(EdgesItem edgesItem, int position, int totalQty, String locationCode, RecyclerView recyclerView);

    public void delete_listener(EdgesItem edgesItem, int position, String locationCode, RecyclerView recyclerView);

    public void toast1(String locationCode, RecyclerView recyclerView);
}
