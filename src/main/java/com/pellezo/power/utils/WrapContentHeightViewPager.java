/*
 * ViewPager that takes its own height from its first child and records a height for each child on
 * every measure pass. onMeasure re-measures each child with the pager's own specs, stores the
 * measureHeight result for each in the heights vector, then applies measureHeight to child 0 for
 * the pager itself. getHeightAt reads that vector, so it has values only after a measure pass has
 * run.
 */
package com.pellezo.power.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.Vector;

public class WrapContentHeightViewPager extends ViewPager {

    private final Vector<Integer> heights;

    public WrapContentHeightViewPager(Context context) {
        super(context);
        heights = new Vector<>();
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        heights = new Vector<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        heights.clear();
        for (int i  = 0 ; i < getChildCount() ; i++) {
            View view = getChildAt(i);
            if (view != null) {
                view.measure(widthMeasureSpec, heightMeasureSpec);
                // Refilled on every measure pass, so position i holds the value recorded in the
                // latest pass.
                heights.add(this.measureHeight(heightMeasureSpec, view));
            }
        }

        // Pager height follows the first child
        setMeasuredDimension(getMeasuredWidth(), this.measureHeight(heightMeasureSpec, getChildAt(0)));

    }

    /**
     * Position counts children in their current order from the latest pass; a position at or
     * beyond the recorded count makes Vector.get throw.
     */
    public int getHeightAt(int position) {
        return heights.get(position);
    }

    /**
     * EXACTLY returns the spec size. AT_MOST caps the child's height, so with a 500px limit a
     * 320px child gives 320 and an 800px child gives 500. UNSPECIFIED uses the child's height. A
     * null view counts as 0, so a pager with no children gets height 0 unless the spec is exact.
     */
    private int measureHeight(int measureSpec, View view) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            int h = 0;
            if (view != null)
                h = view.getMeasuredHeight();

            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(h, specSize);
            } else {
                result = h;
            }
        }

        return result;
    }
}
