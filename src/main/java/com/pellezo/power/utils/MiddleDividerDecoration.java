package com.pellezo.power.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Thin lines between the cells of a grid of spanCount columns: a vertical line between
 * neighbouring columns and a horizontal line between rows, none on the outer edges.
 */
public class MiddleDividerDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final Paint paint = new Paint();

    public MiddleDividerDecoration(Context context, int spanCount) {
        this.spanCount = spanCount;
        paint.setColor(Color.parseColor("#E0E0E0"));
        paint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        int lastRow = (itemCount - 1) / spanCount;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int column = position % spanCount;
            int row = position / spanCount;
            float left = child.getLeft() + child.getTranslationX();
            float right = child.getRight() + child.getTranslationX();
            float top = child.getTop() + child.getTranslationY();
            float bottom = child.getBottom() + child.getTranslationY();
            // The line right of a cell is drawn only when a cell follows in the same row.
            if (column < spanCount - 1 && position + 1 < itemCount) {
                canvas.drawLine(right, top, right, bottom, paint);
            }
            if (row < lastRow) {
                canvas.drawLine(left, bottom, right, bottom, paint);
            }
        }
    }
}
