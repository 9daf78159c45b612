/*
 * Supplies the Receipt and Invoice tabs to a ViewPager through FragmentStatePagerAdapter. getCount
 * returns the tabCount given to the constructor, getPageTitle reads the fixed title array, and
 * getItem builds a new TransactionTab1Fragment or TransactionTab2Fragment with the stored context,
 * the activity and a fresh Util. Only the four-argument constructor sets context and activity; the
 * other two leave them null, and the one-argument form also leaves tabCount at 0.
 */
package com.pellezo.power.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pellezo.power.fragments.TransactionTab1Fragment;
import com.pellezo.power.fragments.TransactionTab2Fragment;
import com.pellezo.power.utils.Util;

public class Pager extends FragmentStatePagerAdapter {

    private int tabCount;

    private Context context;
    private Activity activity;

    private String[] title = new String[]{"Receipt", "Invoice"};

    //Constructor to the class;
    public Pager(FragmentManager fm) {
        super(fm);
    }


    public Pager(FragmentManager fm, int tabCount) {
        super(fm);
        //Initializing tab count;
        this.tabCount = tabCount;
    }

    public Pager(FragmentManager fm, int tabCount, Context context, Activity a) {
        super(fm);
        //Initializing tab count;
        this.tabCount = tabCount;
        this.context = context;
        activity = a;
    }//Constructor to the Pager class

    @Override
    public CharSequence getPageTitle(int position) {
        // Position must be 0 or 1, because the array holds only two titles.
        return title[position];
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this when it needs a page it does not hold, so each call creates a new
        // fragment and a new Util. A tabCount above 2 would reach the default branch and get null.
        switch (position) {
            case 0:
                return new TransactionTab1Fragment(context, activity, new Util(context));
            case 1:
                return new TransactionTab2Fragment(context, activity, new Util(context));
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
