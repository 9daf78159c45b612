/*
 * Copies the target view into a bitmap and shows it as a bordered CircleImageView laid over the
 * window's decor view at the target's spot. It then plays three phases in order: a shrink to half
 * size, an accelerating flight to the destination's centre while scaling to fit it, and a 200 ms
 * shrink and fade. attachActivity, setTargetView and setDestView must all be called before
 * startAnimation. Sizes and window positions are read once, at start.
 */
package com.pellezo.power.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

/**
 * The add-to-cart animation: a round copy of the target view (a part's picture) shrinks into a
 * circle, flies to the destination view (the cart icon) and vanishes there. Set it up with the
 * setters, then call startAnimation; the listener hears the start and the end of the whole run.
 */
public class CircleAnimationUtil {

    /**
     * The circle and move phases last this many milliseconds unless the setters change them; the
     * fading phase always uses DISAPPEAR_DURATION.
     */
    private static final int DEFAULT_DURATION = 1000;
    private static final int DISAPPEAR_DURATION = 200;
    /**
     * The copy reaches this scale in the first phase and starts the move from it; it is also the
     * ceiling for destScale, so the copy never grows on its way to the destination.
     */
    private static final float CIRCLE_SCALE = 0.5f;

    private Activity activity;
    private View targetView;
    private View destView;
    private int circleDuration = DEFAULT_DURATION;
    private int moveDuration = DEFAULT_DURATION;
    private int borderColor = Color.BLACK;
    private int borderWidth = 4;
    private Animator.AnimatorListener animationListener;

    public CircleAnimationUtil attachActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public CircleAnimationUtil setTargetView(View view) {
        this.targetView = view;
        return this;
    }

    public CircleAnimationUtil setDestView(View view) {
        this.destView = view;
        return this;
    }

    public CircleAnimationUtil setCircleDuration(int duration) {
        this.circleDuration = duration;
        return this;
    }

    public CircleAnimationUtil setMoveDuration(int duration) {
        this.moveDuration = duration;
        return this;
    }

    public CircleAnimationUtil setBorderColor(int color) {
        this.borderColor = color;
        return this;
    }

    public CircleAnimationUtil setAnimationListener(Animator.AnimatorListener listener) {
        this.animationListener = listener;
        return this;
    }

    public void startAnimation() {
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // A view not yet laid out reports 0, and Bitmap.createBitmap rejects a zero size, so each
        // side is at least 1 pixel; this also keeps the divisor of destScale above zero.
        int width = Math.max(1, targetView.getWidth());
        int height = Math.max(1, targetView.getHeight());

        // The copy is drawn from the target as it looks now.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        targetView.draw(new Canvas(bitmap));
        final CircleImageView circleView = new CircleImageView(activity);
        circleView.setImageBitmap(bitmap);
        circleView.setBorderColor(borderColor);
        circleView.setBorderWidth(borderWidth);

        int[] decorLocation = new int[2];
        int[] targetLocation = new int[2];
        int[] destLocation = new int[2];
        decorView.getLocationInWindow(decorLocation);
        targetView.getLocationInWindow(targetLocation);
        destView.getLocationInWindow(destLocation);

        circleView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        // Window coordinates minus the decor view's give the position inside the decor view; a
        // target at x 300 in a decor at x 0 gets X 300.
        circleView.setX(targetLocation[0] - decorLocation[0]);
        circleView.setY(targetLocation[1] - decorLocation[1]);
        decorView.addView(circleView);

        // Centre of the destination, as the copy's top-left corner must be placed to meet it.
        float destX = destLocation[0] - decorLocation[0] + destView.getWidth() / 2f - width / 2f;
        float destY = destLocation[1] - decorLocation[1] + destView.getHeight() / 2f - height / 2f;
        // The shorter side of the copy is scaled to the destination's shorter side, then held
        // within 0.1 to 0.5. A 48 by 48 icon and a 200 by 100 copy give 48 / 100 = 0.48; a
        // 60-pixel icon gives 0.6, held to 0.5.
        float destScale = Math.min(destView.getWidth(), destView.getHeight()) / (float) Math.min(width, height);
        destScale = Math.min(CIRCLE_SCALE, Math.max(destScale, 0.1f));

        ObjectAnimator circle = ObjectAnimator.ofPropertyValuesHolder(circleView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, CIRCLE_SCALE),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, CIRCLE_SCALE));
        circle.setDuration(circleDuration);

        // X and Y each get one value, so they animate from wherever the copy stands when this
        // phase begins. Scaling about the view's default centre pivot keeps the centres of copy
        // and destination aligned.
        ObjectAnimator move = ObjectAnimator.ofPropertyValuesHolder(circleView,
                PropertyValuesHolder.ofFloat(View.X, destX),
                PropertyValuesHolder.ofFloat(View.Y, destY),
                PropertyValuesHolder.ofFloat(View.SCALE_X, CIRCLE_SCALE, destScale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, CIRCLE_SCALE, destScale));
        move.setInterpolator(new AccelerateInterpolator());
        move.setDuration(moveDuration);

        ObjectAnimator disappear = ObjectAnimator.ofPropertyValuesHolder(circleView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, destScale, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, destScale, 0f),
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f));
        disappear.setDuration(DISAPPEAR_DURATION);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(circle, move, disappear);
        // Taking the overlay out of the decor view at the end keeps finished copies from piling up
        // in the window.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                decorView.removeView(circleView);
            }
        });
        if (animationListener != null) {
            animatorSet.addListener(animationListener);
        }
        animatorSet.start();
    }
}
