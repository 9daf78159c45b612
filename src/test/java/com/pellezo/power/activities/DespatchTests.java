package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.core.content.FileProvider;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.pellezo.power.Backend;
import com.pellezo.power.Wait;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the despatch part's screen tests share, beside OrderingTests, PlanningTests and Screens:
 * the device's cameras (the signature screen's front camera, the camera app of the proof photo,
 * and the barcode detector behind a scanning screen's camera), a signature, and picking from a
 * drop-down.
 */
final class DespatchTests {

    private DespatchTests() {
    }

    /** The phone has a front camera, as the signature screen needs. */
    static void frontCamera() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    /** The device plays the app's sounds (a scan's beep): a 300 ms sound. */
    static void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** The device's camera app, and the app's file provider. */
    static void cameraApp() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Robolectric.buildContentProvider(FileProvider.class).create(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider("com.pellezo.retailer.fileprovider", PackageManager.GET_META_DATA));
    }

    /** The camera app takes a photo into the file the screen gave it and returns. */
    static void takePhoto(Activity activity) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        shadowOf(activity).getNextStartedActivity();
        File photo = null;
        for (File file : activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()) {
            if (photo == null || file.lastModified() >= photo.lastModified()) photo = file;
        }
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
    }

    /** The receiver signs on the signature pad: one stroke. */
    static void sign(View pad) {
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 60, 45, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 110, 30, 0));
    }

    /** Picks the entry at the position from the drop-down of an AutoCompleteTextView. */
    static void pick(AutoCompleteTextView field, int position) {
        field.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        field.setListSelection(position);
        field.performCompletion();
    }

    /**
     * The barcode detector behind the screen's camera reads a QR code: its processor gets what the
     * detector hands it for one frame, as the camera source's frame thread would.
     */
    @SuppressWarnings("unchecked")
    static void detect(Activity activity, String rawValue) throws Exception {
        Object cameraSource = get(activity, activity instanceof BaseQRScanActivity ? BaseQRScanActivity.class : activity.getClass(), "mCameraSource");
        Object frameProcessor = get(cameraSource, cameraSource.getClass(), "frameProcessor");
        read((Detector<Barcode>) get(frameProcessor, frameProcessor.getClass(), "detector"), rawValue);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * While the scanning screen shows its answer to a code, the camera's next read of a code is not
     * sent; three seconds later the screen scans again and the read is sent.
     */
    static void scansAgainAfterThreeSeconds(Activity scanner, Backend backend, String path, String code) throws Exception {
        int sent = backend.requestsTo(path).size();
        detect(scanner, code);
        Wait.settle();
        assertEquals(sent, backend.requestsTo(path).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, scanner.findViewById(com.pellezo.power.R.id.tv_scan).getVisibility());
        detect(scanner, code);
        Wait.until(() -> backend.requestsTo(path).size() > sent);
        assertEquals(sent + 1, backend.requestsTo(path).size());
    }

    /** The processor the screen set on a barcode detector gets a QR code the detector read in a frame. */
    @SuppressWarnings("unchecked")
    static void read(Detector<Barcode> detector, String rawValue) throws ReflectiveOperationException {
        Detector.Processor<Barcode> processor = null;
        for (Field field : Detector.class.getDeclaredFields()) {
            if (Detector.Processor.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                processor = (Detector.Processor<Barcode>) field.get(detector);
            }
        }
        Barcode code = new Barcode();
        code.rawValue = rawValue;
        code.displayValue = rawValue;
        code.format = Barcode.QR_CODE;
        SparseArray<Barcode> read = new SparseArray<>();
        read.append(rawValue.hashCode(), code);
        processor.receiveDetections(new Detector.Detections<>(read, new Frame.Metadata(), true));
    }

    /** The screen redraws the view (e.g. the overlay over a camera preview) as a frame would. */
    static void drawn(android.view.View view) {
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    private static Object get(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
