/*
 * Spins a view by animating its rotation from 0 to 180 degrees every half second, repeating until
 * stopped.
 */
package com.pellezo.power.utils;

import android.animation.ObjectAnimator;
import android.view.View;

public class RotateAnim {
    ObjectAnimator rotate;
    View view;

    public RotateAnim(View view) {
        this.view = view;
    }

    public void rotateClockStart() {
        try {
            rotate = ObjectAnimator.ofFloat(view, "rotation", 0, 180);
            rotate.setRepeatCount(ObjectAnimator.INFINITE);
            rotate.setDuration(500);
            rotate.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If stop is called before any start, rotate is still null; the resulting exception is caught
     * and printed.
     */
    public void rotateClockStop() {
        try {
            rotate.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
