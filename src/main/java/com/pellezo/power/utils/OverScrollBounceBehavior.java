/*
 * Gives a nested-scrolling container a rubber-band effect inside a CoordinatorLayout. Scroll
 * distance the target could not use moves the target's children, and they spring back when the
 * gesture ends.
 */
package com.pellezo.power.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class OverScrollBounceBehavior extends CoordinatorLayout.Behavior<View> {
    private int mOverScrollY;

    public OverScrollBounceBehavior() {
    }

    public OverScrollBounceBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
        // Accepting every axis means this behavior receives every nested scroll. The offset
        // restarts at zero for each new gesture.
        mOverScrollY = 0;
        return true;

    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed == 0) {
            return;
        }

        // Unconsumed scroll is added with its sign flipped: a dyUnconsumed of -30 gives an offset
        // of 30, so the children shift down 30 pixels. target must be a ViewGroup or the cast
        // throws.
        mOverScrollY -= dyUnconsumed;
        final ViewGroup vg = (ViewGroup)target;
        for (int i = 0, count = vg.getChildCount(); i < count; ++i) {
            vg.getChildAt(i).setTranslationY(mOverScrollY);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        final ViewGroup vg = (ViewGroup)target;
        for (int i = 0, count = vg.getChildCount(); i < count; ++i) {
            ViewCompat.animate(vg.getChildAt(i)).translationY(0).start();
        }
    }
}
