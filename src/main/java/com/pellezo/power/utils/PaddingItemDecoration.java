/*
 * Adds a fixed bottom gap of margin pixels below every RecyclerView item, leaving the other sides
 * at zero whatever the column count.
 */
package com.pellezo.power.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PaddingItemDecoration extends RecyclerView.ItemDecoration {

    private final int columns;
    private int margin;

    public PaddingItemDecoration(int margin, int columns) {
        this.margin = margin;
        this.columns = columns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        parent.getChildLayoutPosition(view);

        outRect.bottom = margin;
    }
}
