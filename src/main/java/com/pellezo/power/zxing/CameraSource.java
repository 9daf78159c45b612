package com.pellezo.power.zxing;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the device camera (android.hardware.Camera) and hands its preview frames to a vision
 * detector (the QR code detector). Built with CameraSource.Builder; start shows the preview on a
 * surface and begins detection, stop ends both, release also frees the detector. Frames are
 * detected one at a time on a background thread; frames that arrive meanwhile are dropped but
 * the newest.
 */
public class CameraSource {

    public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final int CAMERA_FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;

    private static final String TAG = "CameraSource";

    private final Object cameraLock = new Object();
    private Context context;
    private Camera camera;
    private int facing = CAMERA_FACING_BACK;
    private int rotation;
    private Size previewSize;
    private float requestedFps = 30.0f;
    private int requestedPreviewWidth = 1024;
    private int requestedPreviewHeight = 768;
    private String focusMode = null;
    private String flashMode = null;
    private Thread processingThread;
    private FrameProcessor frameProcessor;
    /**
     * The preview buffers handed to the camera, each with the ByteBuffer that wraps it for the
     * detector.
     */
    private final Map<byte[], ByteBuffer> bytesToByteBuffer = new IdentityHashMap<>();

    /**
     * Builds a CameraSource for a detector, with the camera settings asked for.
     */
    public static class Builder {
        private final Detector<?> detector;
        private final CameraSource cameraSource = new CameraSource();

        public Builder(Context context, Detector<?> detector) {
            if (context == null) {
                throw new IllegalArgumentException("No context supplied.");
            }
            if (detector == null) {
                throw new IllegalArgumentException("No detector supplied.");
            }
            this.detector = detector;
            cameraSource.context = context;
        }

        public Builder setRequestedFps(float fps) {
            if (fps <= 0) {
                throw new IllegalArgumentException("Invalid fps: " + fps);
            }
            cameraSource.requestedFps = fps;
            return this;
        }

        /**
         * Null leaves the camera's own focus mode.
         */
        public Builder setFocusMode(String mode) {
            cameraSource.focusMode = mode;
            return this;
        }

        /**
         * Null leaves the camera's own flash mode.
         */
        public Builder setFlashMode(String mode) {
            cameraSource.flashMode = mode;
            return this;
        }

        /**
         * The preview size wanted; the supported size nearest to it is used.
         */
        public Builder setRequestedPreviewSize(int width, int height) {
            final int MAX = 1000000;
            if ((width <= 0) || (width > MAX) || (height <= 0) || (height > MAX)) {
                throw new IllegalArgumentException("Invalid preview size: " + width + "x" + height);
            }
            cameraSource.requestedPreviewWidth = width;
            cameraSource.requestedPreviewHeight = height;
            return this;
        }

        /**
         * CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1).
         */
        public Builder setFacing(int facing) {
            if ((facing != CAMERA_FACING_BACK) && (facing != CAMERA_FACING_FRONT)) {
                throw new IllegalArgumentException("Invalid camera: " + facing);
            }
            cameraSource.facing = facing;
            return this;
        }

        public CameraSource build() {
            cameraSource.frameProcessor = cameraSource.new FrameProcessor(detector);
            return cameraSource;
        }
    }

    private CameraSource() {
    }

    /**
     * Stops the camera and frees the detector. The source cannot be started again.
     */
    public void release() {
        synchronized (cameraLock) {
            stop();
            frameProcessor.release();
        }
    }

    /**
     * Opens the camera, shows its preview on the surface and starts detection.
     *
     * @throws IOException when the camera cannot be found, opened or given the surface
     */
    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (cameraLock) {
            if (camera != null) {
                return this;
            }
            camera = createCamera();
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();

            processingThread = new Thread(frameProcessor);
            frameProcessor.setActive(true);
            processingThread.start();
        }
        return this;
    }

    /**
     * Stops the preview and detection and frees the camera; start may be called again.
     */
    public void stop() {
        synchronized (cameraLock) {
            frameProcessor.setActive(false);
            if (processingThread != null) {
                try {
                    // Waits for the frame being detected, so no frame is detected after stop.
                    processingThread.join();
                } catch (InterruptedException e) {
                    Log.d(TAG, "Frame processing thread interrupted on stop.");
                }
                processingThread = null;
            }
            bytesToByteBuffer.clear();
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallbackWithBuffer(null);
                try {
                    camera.setPreviewDisplay(null);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to clear camera preview: " + e);
                }
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * The preview size in use, null before the camera starts.
     */
    public Size getPreviewSize() {
        return previewSize;
    }

    public int getCameraFacing() {
        return facing;
    }

    /**
     * Zooms by a pinch's scale factor: above 1 zooms in, below 1 zooms out. Returns the zoom
     * level set, or 0 when the camera is not running or cannot zoom.
     */
    public int doZoom(float scale) {
        synchronized (cameraLock) {
            if (camera == null) {
                return 0;
            }
            Camera.Parameters parameters = camera.getParameters();
            if (!parameters.isZoomSupported()) {
                Log.w(TAG, "Zoom is not supported on this device");
                return 0;
            }
            int maxZoom = parameters.getMaxZoom();
            int currentZoom = parameters.getZoom() + 1;
            float newZoom;
            if (scale > 1) {
                newZoom = currentZoom + scale * (maxZoom / 10f);
            } else {
                newZoom = currentZoom * scale;
            }
            int zoom = Math.round(newZoom) - 1;
            if (zoom < 0) {
                zoom = 0;
            } else if (zoom > maxZoom) {
                zoom = maxZoom;
            }
            parameters.setZoom(zoom);
            camera.setParameters(parameters);
            return zoom;
        }
    }

    private Camera createCamera() throws IOException {
        int cameraId = getIdForRequestedCamera(facing);
        if (cameraId == -1) {
            throw new IOException("Could not find requested camera.");
        }
        Camera camera;
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            throw new IOException("Could not open camera " + cameraId, e);
        }
        if (camera == null) {
            throw new IOException("Could not open camera " + cameraId);
        }

        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = selectPreviewSize(parameters.getSupportedPreviewSizes());
        if (size == null) {
            camera.release();
            throw new IOException("Could not find suitable preview size.");
        }
        previewSize = new Size(size.width, size.height);
        parameters.setPreviewSize(size.width, size.height);

        int[] fpsRange = selectPreviewFpsRange(parameters.getSupportedPreviewFpsRange());
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                    fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        setRotation(camera, parameters, cameraId);

        if (focusMode != null) {
            List<String> modes = parameters.getSupportedFocusModes();
            if (modes != null && modes.contains(focusMode)) {
                parameters.setFocusMode(focusMode);
            } else {
                Log.i(TAG, "Camera focus mode: " + focusMode + " is not supported on this device.");
            }
        }
        if (flashMode != null) {
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes != null && modes.contains(flashMode)) {
                parameters.setFlashMode(flashMode);
            } else {
                Log.i(TAG, "Camera flash mode: " + flashMode + " is not supported on this device.");
            }
        }
        camera.setParameters(parameters);

        // Four buffers: one being filled, one being detected, one waiting and one spare.
        camera.setPreviewCallbackWithBuffer(new PreviewCallback());
        for (int i = 0; i < 4; i++) {
            camera.addCallbackBuffer(createPreviewBuffer(previewSize));
        }
        return camera;
    }

    private static int getIdForRequestedCamera(int facing) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The supported size nearest to the requested one (sum of the width and height differences).
     */
    private Camera.Size selectPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        int minDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int diff = Math.abs(size.width - requestedPreviewWidth) + Math.abs(size.height - requestedPreviewHeight);
            if (diff < minDiff) {
                best = size;
                minDiff = diff;
            }
        }
        return best;
    }

    /**
     * The supported frame rate range nearest to the requested rate; ranges are in frames per
     * 1000 seconds.
     */
    private int[] selectPreviewFpsRange(List<int[]> ranges) {
        if (ranges == null) {
            return null;
        }
        int desired = (int) (requestedFps * 1000.0f);
        int[] best = null;
        int minDiff = Integer.MAX_VALUE;
        for (int[] range : ranges) {
            int diff = Math.abs(desired - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                    + Math.abs(desired - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            if (diff < minDiff) {
                best = range;
                minDiff = diff;
            }
        }
        return best;
    }

    /**
     * Turns the preview to match the screen, and keeps the matching frame rotation for the
     * detector.
     */
    private void setRotation(Camera camera, Camera.Parameters parameters, int cameraId) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        int angle;
        int displayAngle;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            angle = (cameraInfo.orientation + degrees) % 360;
            // The front camera's preview is mirrored.
            displayAngle = (360 - angle) % 360;
        } else {
            angle = (cameraInfo.orientation - degrees + 360) % 360;
            displayAngle = angle;
        }
        rotation = angle / 90;
        camera.setDisplayOrientation(displayAngle);
        parameters.setRotation(angle);
    }

    private byte[] createPreviewBuffer(Size previewSize) {
        int bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
        long sizeInBits = (long) previewSize.getHeight() * previewSize.getWidth() * bitsPerPixel;
        int bufferSize = (int) Math.ceil(sizeInBits / 8.0d) + 1;
        byte[] bytes = new byte[bufferSize];
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        bytesToByteBuffer.put(bytes, buffer);
        return bytes;
    }

    private class PreviewCallback implements Camera.PreviewCallback {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            frameProcessor.setNextFrame(data, camera);
        }
    }

    /**
     * Detects the newest preview frame on the processing thread and gives each buffer back to the
     * camera once it is no longer needed.
     */
    private class FrameProcessor implements Runnable {
        private Detector<?> detector;
        private final long startTimeMillis = SystemClock.elapsedRealtime();
        private final Object lock = new Object();
        private boolean active = true;
        private long pendingTimeMillis;
        private int pendingFrameId = 0;
        private ByteBuffer pendingFrameData;

        FrameProcessor(Detector<?> detector) {
            this.detector = detector;
        }

        void release() {
            synchronized (lock) {
                if (detector != null) {
                    detector.release();
                    detector = null;
                }
            }
        }

        void setActive(boolean active) {
            synchronized (lock) {
                this.active = active;
                lock.notifyAll();
            }
        }

        void setNextFrame(byte[] data, Camera camera) {
            synchronized (lock) {
                // A frame still waiting is dropped: its buffer goes back to the camera.
                if (pendingFrameData != null) {
                    camera.addCallbackBuffer(pendingFrameData.array());
                    pendingFrameData = null;
                }
                if (!bytesToByteBuffer.containsKey(data)) {
                    Log.d(TAG, "Skipping frame. Could not find ByteBuffer associated with the image data from the camera.");
                    return;
                }
                pendingTimeMillis = SystemClock.elapsedRealtime() - startTimeMillis;
                pendingFrameId++;
                pendingFrameData = bytesToByteBuffer.get(data);
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            Frame outputFrame;
            ByteBuffer data;
            while (true) {
                synchronized (lock) {
                    while (active && (pendingFrameData == null)) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            Log.d(TAG, "Frame processing loop terminated.", e);
                            return;
                        }
                    }
                    if (!active) {
                        return;
                    }
                    outputFrame = new Frame.Builder()
                            .setImageData(pendingFrameData, previewSize.getWidth(), previewSize.getHeight(), ImageFormat.NV21)
                            .setId(pendingFrameId)
                            .setTimestampMillis(pendingTimeMillis)
                            .setRotation(rotation)
                            .build();
                    data = pendingFrameData;
                    pendingFrameData = null;
                }

                // Detection runs outside the lock so that new frames can arrive meanwhile. stop
                // waits for this thread before it frees the camera, so the camera is still open
                // when the buffer goes back.
                try {
                    detector.receiveFrame(outputFrame);
                } catch (Throwable t) {
                    Log.e(TAG, "Exception thrown from receiver.", t);
                } finally {
                    camera.addCallbackBuffer(data.array());
                }
            }
        }
    }
}
