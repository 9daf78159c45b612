package com.pellezo.power.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A transparent view laid over the camera preview that draws a set of graphics, one for each
 * thing the detector tracks (a QR code). Graphics are added and removed from the detector's
 * thread; each change redraws the overlay, and drawing calls every graphic's draw.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {

    private final Object lock = new Object();
    private final List<T> graphics = new ArrayList<>();

    /**
     * One item drawn on the overlay. Subclasses draw it in draw and call postInvalidate when it
     * changes.
     */
    public static abstract class Graphic {
        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        /**
         * Asks the overlay to redraw; callable from any thread.
         */
        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }

    public GraphicOverlay(Context context) {
        super(context);
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GraphicOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Removes every graphic.
     */
    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        postInvalidate();
    }

    /**
     * Adds a graphic; adding one that is already there changes nothing.
     */
    public void add(T graphic) {
        synchronized (lock) {
            if (!graphics.contains(graphic)) {
                graphics.add(graphic);
            }
        }
        postInvalidate();
    }

    public void remove(T graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    /**
     * The graphic added first of those present, or null when there is none.
     */
    public T getFirstGraphic() {
        synchronized (lock) {
            return graphics.isEmpty() ? null : graphics.get(0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<T> toDraw;
        synchronized (lock) {
            toDraw = new ArrayList<>(graphics);
        }
        for (T graphic : toDraw) {
            graphic.draw(canvas);
        }
    }
}
