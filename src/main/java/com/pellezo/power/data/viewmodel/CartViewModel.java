/*
 * Forwards cart calls to CartRepository. Only getCartCount replaces mOperation, so getOperation
 * tracks the most recent count request. The update, item, clear-cart and clear-order calls hand
 * back the repository's LiveData untouched.
 */
package com.pellezo.power.data.viewmodel;

import androidx.lifecycle.LiveData;

import com.pellezo.power.data.repo.CartRepository;
import com.pellezo.power.model.RecyclerViewCartModel;

import java.util.ArrayList;
import java.util.Map;

public class CartViewModel extends ViewModelBase<Integer> {
    CartRepository cartRepository;

    public CartViewModel() {
        cartRepository = new CartRepository();
    }

    public LiveData<String> updateCart(Map<String, String> map) {
        return cartRepository.updateCart(map);
    }

    /**
     * Each call swaps in a new LiveData, so observers must attach to the one returned.
     */
    public LiveData<Integer> getCartCount() {
        this.mOperation = cartRepository.getCartCount();
        return mOperation;
    }

    public LiveData<ArrayList<RecyclerViewCartModel>> getCartItems() {
        return cartRepository.getCartItems();
    }

    public LiveData<String> clearCart(Map<String, String> queryParams) {
        return cartRepository.clearCart(queryParams);
    }

    public LiveData<Boolean> clearOrder(Map<String, String> queryParams) {
        return cartRepository.clearOrder(queryParams);
    }
}
