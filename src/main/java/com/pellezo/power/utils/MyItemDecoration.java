package com.pellezo.power.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps around the items of a list, one value a side in pixels; -1 leaves that side without a gap.
 * top and left are leading gaps: every item but the first gets them, so they separate the items of
 * a vertical or horizontal list. right and bottom are given to every item.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private final int top;
    private final int left;
    private final int right;
    private final int bottom;

    public MyItemDecoration(int top, int left, int right, int bottom) {
        this.top = top;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (top != -1 && position > 0) {
            outRect.top = top;
        }
        if (left != -1 && position > 0) {
            outRect.left = left;
        }
        if (right != -1) {
            outRect.right = right;
        }
        if (bottom != -1) {
            outRect.bottom = bottom;
        }
    }
}
