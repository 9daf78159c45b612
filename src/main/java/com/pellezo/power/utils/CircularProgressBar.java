/*
 * Draws a grey full circle with an accent-coloured arc over it, starting at 12 o'clock; the arc's
 * sweep is the progress share of 360 degrees. progress changes only through
 * setProgressWithAnimation, whose animator writes each frame's value and redraws. limit clamps the
 * target first.
 */
package com.pellezo.power.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * A ring that fills clockwise from the top with a progress between 0 and 100 (the dashboard's
 * order targets). A value above 100 shows a full ring.
 */
public class CircularProgressBar extends View {

    private static final float MAX_PROGRESS = 100f;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    /**
     * Starts at 0 and holds the value drawn now; it stays within 0 to 100, since every animation
     * runs between clamped values.
     */
    private float progress;
    /**
     * Kept so a new call can cancel the running animation; the next one starts from where the
     * cancelled one stopped, so the ring never jumps.
     */
    private ValueAnimator animator;

    public CircularProgressBar(Context context) {
        super(context);
        init();
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 4 dp in pixels: on a density-2 screen the stroke is 8 px.
        float strokeWidth = 4 * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(Color.parseColor("#E0E0E0"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // The ring takes the theme's accent colour.
        TypedValue accent = new TypedValue();
        // Only a plain colour value resolved from the theme is used; anything else falls back to
        // the fixed colour below.
        if (getContext().getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            progressPaint.setColor(accent.data);
        } else {
            progressPaint.setColor(Color.parseColor("#FF4081"));
        }
    }

    /**
     * Moves the ring from its present progress to the given one over duration milliseconds.
     */
    public void setProgressWithAnimation(float progress, int duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(this.progress, limit(progress));
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CircularProgressBar.this.progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Keeps the progress within 0 to 100; a value that is not a number (0 / 0) shows as 0.
     */
    private static float limit(float progress) {
        // The negated test catches negatives, zero and NaN, since every comparison with NaN is
        // false; -5 gives 0 and 150 gives 100.
        if (!(progress > 0)) {
            return 0;
        }
        return Math.min(progress, MAX_PROGRESS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the line inside the view. A 100 by 80 view with an 8
        // px stroke gets an 80 px square at left 10, so the bounds are 14, 4, 86, 76.
        float inset = progressPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        ringBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawOval(ringBounds, backgroundPaint);
        // -90 degrees is the top, and a positive sweep runs clockwise: progress 25 sweeps 90
        // degrees.
        canvas.drawArc(ringBounds, -90, 360 * progress / MAX_PROGRESS, false, progressPaint);
    }
}
