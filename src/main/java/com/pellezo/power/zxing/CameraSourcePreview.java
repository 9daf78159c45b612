package com.pellezo.power.zxing;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.common.images.Size;

import java.io.IOException;

/**
 * The camera preview on screen: a surface that a CameraSource draws its preview on. start waits
 * for the surface to exist before it starts the camera; the preview is scaled to cover the view
 * with the camera's proportions, cut at the edges.
 */
public class CameraSourcePreview extends ViewGroup {

    private static final String TAG = "CameraSourcePreview";

    private final SurfaceView surfaceView;
    private boolean startRequested;
    private boolean surfaceAvailable;
    private CameraSource cameraSource;
    private GraphicOverlay overlay;

    public CameraSourcePreview(Context context) {
        this(context, null);
    }

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    /**
     * Starts the camera source on this preview (at once, or as soon as the surface exists) and
     * clears the overlay of earlier graphics.
     *
     * @throws IOException when the camera cannot be started
     */
    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.overlay = overlay;
        if (cameraSource == null) {
            stop();
        }
        this.cameraSource = cameraSource;
        if (this.cameraSource != null) {
            startRequested = true;
            startIfReady();
        }
    }

    /**
     * Stops the camera; start may be called again.
     */
    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    /**
     * Stops the camera and frees it and its detector for good.
     */
    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            cameraSource.start(surfaceView.getHolder());
            if (overlay != null) {
                overlay.clear();
            }
            startRequested = false;
            requestLayout();
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            surfaceAvailable = true;
            try {
                startIfReady();
            } catch (SecurityException se) {
                Log.e(TAG, "Do not have permission to start the camera", se);
            } catch (IOException e) {
                Log.e(TAG, "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            surfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int viewWidth = right - left;
        int viewHeight = bottom - top;

        // The camera's preview size is in landscape; in portrait its sides swap.
        int previewWidth = viewWidth;
        int previewHeight = viewHeight;
        if (cameraSource != null) {
            Size size = cameraSource.getPreviewSize();
            if (size != null) {
                previewWidth = size.getWidth();
                previewHeight = size.getHeight();
                if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    previewWidth = size.getHeight();
                    previewHeight = size.getWidth();
                }
            }
        }
        if (previewWidth == 0 || previewHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            surfaceView.layout(0, 0, viewWidth, viewHeight);
        } else {
            // Scaled to cover the whole view, centred; what overflows is cut off.
            float scale = Math.max(viewWidth / (float) previewWidth, viewHeight / (float) previewHeight);
            int childWidth = Math.round(previewWidth * scale);
            int childHeight = Math.round(previewHeight * scale);
            int childLeft = (viewWidth - childWidth) / 2;
            int childTop = (viewHeight - childHeight) / 2;
            surfaceView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
        // The views placed inside the preview in a layout (the graphic overlay) cover the picture.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != surfaceView) {
                getChildAt(i).layout(surfaceView.getLeft(), surfaceView.getTop(), surfaceView.getRight(), surfaceView.getBottom());
            }
        }

        try {
            startIfReady();
        } catch (SecurityException se) {
            Log.e(TAG, "Do not have permission to start the camera", se);
        } catch (IOException e) {
            Log.e(TAG, "Could not start camera source.", e);
        }
    }
}
