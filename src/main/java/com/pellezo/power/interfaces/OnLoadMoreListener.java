/*
 * Tells the listener that more items should be loaded.
 */
package com.pellezo.power.interfaces;

public interface OnLoadMoreListener {
    public void onLoadMore();
}
