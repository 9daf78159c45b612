/*
 * Asks the implementer to load more items into the given recycler view.
 */
package com.pellezo.power.interfaces;

import androidx.recyclerview.widget.RecyclerView;

public interface LoadMoreRecyclerView {
    public void recyclerOnMore(RecyclerView recyclerView);
}
