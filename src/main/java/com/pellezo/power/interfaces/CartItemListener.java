/*
 * Callbacks from cart rows for quantity updates, row deletion and a short notification.
 */
package com.pellezo.power.interfaces;

import com.pellezo.power.model.RecyclerViewCartModel;

public interface CartItemListener {
    public void update_listener(RecyclerViewCartModel model, int position, int totalQty, boolean isUpdatable);

    public void delete_listener(RecyclerViewCartModel model, int position);

    public void toast1();
}
