package com.pellezo.power.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** What the tests of the old order screens share. */
final class OrderOldTests {

    private OrderOldTests() {
    }

    /** Lays the list out at full height, so that each of its rows is bound. */
    static RecyclerView rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }
}
