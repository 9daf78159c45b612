package com.pellezo.power.utils;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the live picture of an android.hardware.Camera. The screen that owns the camera opens and
 * releases it; after reopening it, the screen hands the new camera over through refreshCamera.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private final SurfaceHolder mHolder;
    private Camera mCamera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    /**
     * Shows the given camera's preview on this surface. Before the surface exists the camera is
     * only kept, and surfaceCreated starts its preview.
     */
    public void refreshCamera(Camera camera) {
        mCamera = camera;
        if (mHolder.getSurface() == null || mCamera == null) {
            return;
        }
        try {
            mCamera.stopPreview();
        } catch (Exception e) {
            // The preview was not running.
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.d("CameraPreview", "Error starting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.d("CameraPreview", "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        refreshCamera(mCamera);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The owning screen stops and releases the camera in its onPause.
    }
}
