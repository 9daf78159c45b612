/*
 * Supplies the bookmark tabs for a view pager. Position 0 builds a BookmarksFragment with argument
 * 1 and position 1 builds one with argument 2, and both share the Util passed in. Each getItem
 * call replaces the stored reference for its tab, and the two getters return those references.
 */
package com.pellezo.power.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pellezo.power.activities.BaseOrdersActivity;
import com.pellezo.power.fragments.BookmarksFragment;
import com.pellezo.power.utils.Util;

public class BookmarksPager extends FragmentStatePagerAdapter {

    private Context myContext;
    int totalTabs;
    private BaseOrdersActivity baseOrdersActivity;
    private Activity activity;
    private BookmarksFragment wishlistsFragment;
    private BookmarksFragment repeatFragment;
    private Util util;

    public BookmarksPager(Context context, FragmentManager fm, int totalTabs, BaseOrdersActivity baseOrdersActivity, Activity activity1, Util util) {
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;
        this.baseOrdersActivity = baseOrdersActivity;
        this.activity = activity1;
        this.util=util;
    }

    // this is for fragment tabs
    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 build fragments, so any other position gets null even when
        // totalTabs allows it.
        switch (position) {
            case 0: {
                wishlistsFragment =new BookmarksFragment(1,util) ;
                return wishlistsFragment;

            }
            case 1: {
                repeatFragment = new BookmarksFragment(2,util);
                return repeatFragment;
            }
            default:
                return null;
        }
    }

    // this counts total number of tabs
    @Override
    public int getCount() {
        return totalTabs;
    }

    /**
     * Returns null until the pager has requested position 0; after that it returns the most
     * recently built instance. getRepeatFragment works the same way for position 1.
     */
    public BookmarksFragment getWishlistFragment() {
        return wishlistsFragment;
    }

    public BookmarksFragment getRepeatFragment() {
        return repeatFragment;
    }
}
