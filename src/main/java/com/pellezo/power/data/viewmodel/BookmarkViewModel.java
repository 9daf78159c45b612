/*
 * Passes bookmark calls through to BookmarkRepository. The two list reads store the returned
 * LiveData in mOperation, so getOperation then exposes whichever list was read last, while save
 * and delete return the repository's LiveData directly.
 */
package com.pellezo.power.data.viewmodel;

import androidx.lifecycle.LiveData;

import com.pellezo.power.data.repo.BookmarkRepository;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class BookmarkViewModel extends ViewModelBase<Set<String>> {
    BookmarkRepository bookmarkRepository;

    public BookmarkViewModel() {
        this.bookmarkRepository = new BookmarkRepository();
    }

    public LiveData<Set<String>> getRepeatOrders() {
        mOperation = bookmarkRepository.getRepeatOrders();
        return mOperation;
    }

    public LiveData<Set<String>> getWishlist() {
        mOperation = bookmarkRepository.getWishlist();
        return mOperation;
    }

    /**
     * A bookmark value of 1 selects the wishlist; any other value selects repeat orders.
     */
    public LiveData<JSONObject> saveBookmark(Map<String, String> queryParams, int bookmark) {
        if (bookmark == 1)
            return bookmarkRepository.saveWishlist(queryParams);
        else
            return bookmarkRepository.saveRepeatOrder(queryParams);
    }

    public LiveData<JSONObject> deleteAllBookmarks(int bookmark) {
        if (bookmark == 1)
            return bookmarkRepository.deleteWishlist();
        else
            return bookmarkRepository.deleteRepeatOrder();
    }
}
