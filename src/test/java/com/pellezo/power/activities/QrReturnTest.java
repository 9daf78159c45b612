/*
 * Tests the QR return flow, from ReturnActivity's type choice to QrReturn's scan and its
 * wpo/return/stock/update request. Scanning reaches the real barcode detector by reflection: scan
 * finds the screen's CameraSource, that source's FrameProcessor, and the Detector it holds, then
 * hands a code to DespatchTests.read. setUp registers camera 0 as back-facing with ShadowCamera
 * before any screen is built. The tests check the return_type sent for each radio button, the
 * refusal message with the rearm three seconds later, and the rationale shown when the camera is
 * denied.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A QR return: ReturnActivity ("Return QR Scan" on the home screen / profile) picks the type, QrReturn scans. */
@RunWith(RobolectricTestRunner.class)
public class QrReturnTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Session.staff();
        // The device has a back camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    /** The first field of that type in the object's class or its superclasses. */
    private static Object fieldOf(Object owner, Class<?> type) throws IllegalAccessException {
        // Walks from the concrete class up toward Object, so subclass fields are checked before
        // superclass ones; within one class the order is whatever getDeclaredFields returns.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // isAssignableFrom also admits fields declared as a subtype of the wanted type.
                if (type.isAssignableFrom(field.getType())) {
                    // setAccessible lets the read pass Java's access checks for non-public fields.
                    field.setAccessible(true);
                    return field.get(owner);
                }
            }
        }
        // Reached only when no class in the hierarchy declares a field of the type.
        throw new AssertionError("no " + type.getSimpleName() + " in " + owner.getClass());
    }

    /** The camera's QR detector sees a sticker: its processor gets the detection, as the frame thread hands it. */
    @SuppressWarnings("unchecked")
    private static void scan(QrReturn screen, String code) throws Exception {
        // The lookups follow the camera pipeline: the screen, then its CameraSource, then the
        // nested FrameProcessor (named by its binary name with $), then the Detector that
        // processor holds.
        Object cameraSource = fieldOf(screen, com.pellezo.power.zxing.CameraSource.class);
        Object frameProcessor = fieldOf(cameraSource, Class.forName("com.pellezo.power.zxing.CameraSource$FrameProcessor"));
        DespatchTests.read((Detector<Barcode>) fieldOf(frameProcessor, Detector.class), code);
    }

    /** ReturnActivity with the type picked, then the QrReturn it opens. */
    private static QrReturn openScanner(int type) {
        ReturnActivity picker = Robolectric.buildActivity(ReturnActivity.class).setup().get();
        // The type radio is clicked before Next so the started intent carries the choice; that
        // intent is then built into a real QrReturn.
        picker.findViewById(type).performClick();
        picker.findViewById(R.id.btn_next).performClick();
        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertEquals(QrReturn.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(QrReturn.class, intent).setup().get();
    }

    private static boolean shown(QrReturn screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void scannedStickerIsReturned() throws Exception {
        // rb_quality must send return_type 1, and rb_normal in the next test must send 0.
        QrReturn screen = openScanner(R.id.rb_quality);
        assertEquals("Quality Return", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        // The spaces around the code must be trimmed before it is sent.
        scan(screen, " QR7781234560 ");
        Wait.until(() -> shown(screen, R.id.tv_scan_success));

        String form = backend.requestsTo("wpo/return/stock/update").get(0).getBody().readUtf8();
        assertTrue(form, form.contains("name=\"qr_id\"\r\n\r\nQR7781234560\r\n"));
        assertTrue(form, form.contains("name=\"return_type\"\r\n\r\n1\r\n"));
        assertEquals("Returned Successfully", ((TextView) screen.findViewById(R.id.tv_scan_success)).getText().toString());
    }

    @Test
    public void refusedStickerIsToldAndTheScannerArmsAgain() throws Exception {
        backend.answer("wpo/return/stock/update", 200, "{\"success\": false, \"message\": \"Sticker already returned\"}");
        QrReturn screen = openScanner(R.id.rb_normal);

        // The second code, scanned straight after the first, causes no request of its own, as the
        // count of one below shows.
        scan(screen, "QR7781234560");
        scan(screen, "QR7781234561");
        Wait.until(() -> shown(screen, R.id.tv_already_scanned));
        assertEquals("Sticker already returned", ((TextView) screen.findViewById(R.id.tv_already_scanned)).getText().toString());
        assertEquals(1, backend.requestsTo("wpo/return/stock/update").size());

        // Advancing the main looper's clock by three seconds runs the delayed rearm, after which
        // tv_scan shows again and the next scan is sent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shown(screen, R.id.tv_scan));
        scan(screen, "QR7781234561");
        Wait.until(() -> backend.requestsTo("wpo/return/stock/update").size() >= 2);
        RecordedRequest second = backend.requestsTo("wpo/return/stock/update").get(1);
        assertTrue(second.getBody().readUtf8().contains("name=\"return_type\"\r\n\r\n0\r\n"));
    }

    @Test
    public void deniedCameraIsExplained() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // Built directly, without ReturnActivity, with only the choice extra.
        QrReturn screen = Robolectric.buildActivity(QrReturn.class, new Intent().putExtra("choice", "0")).setup().get();

        // Request code 2 and a denied result are delivered directly, as the system would after the
        // dialog; the rationale must then show in a snackbar.
        screen.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(screen.getString(R.string.permission_camera_rationale), Screens.snackText(screen));
    }
}
