/*
 * Tests of the signature screen in the coupon-redemption delivery flow, which must hold a
 * signature before it starts the proof image screen. open signs in a Distribution user. It also
 * declares a camera feature and registers a front camera, because the screen opens a camera in
 * every flow. It then builds the screen with an invoice model and the branch extras. The tests
 * sign the pad and submit, reset it and submit, and repeat the flow on a phone with no camera set
 * up.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.model.DespatchInvoiceListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.pellezo.power.activities.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Branch delivery: the customer signs for the invoice before the proof screen. */
@RunWith(RobolectricTestRunner.class)
public class SignatureCapturingActivityTest {

    /**
     * The application shared by the intents, the package manager shadow and the cache directory
     * checked for the saved signature.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** NewDespatchInvoicewiseViewActivty forwards the branch-delivery extras and the invoice. */
    private SignatureCapturingActivity open() {
        Session.staff("Distribution");
        // the phone has a front camera (the screen opens it whatever the flow)
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers the front camera's info under camera id 0.
        ShadowCamera.addCameraInfo(0, front);
        DespatchInvoiceListModel invoice = new DespatchInvoiceListModel();
        invoice.setInvoice_number("INV-2207");
        invoice.setTotal_quantity(12);
        invoice.setPending_quantity(4);
        // The extras NewDespatchInvoicewiseViewActivty forwards: the flow name, the invoice, an
        // empty from_extra and the branch id.
        return Robolectric.buildActivity(SignatureCapturingActivity.class, new Intent(app, SignatureCapturingActivity.class)
                .putExtra("from", "coupon_redemption_branch").putExtra("model_list", invoice)
                .putExtra("from_extra", "").putExtra("branch_id_intent", "B12")).setup().get();
    }

    @Test
    public void signedInvoiceGoesToTheProofScreen() {
        SignatureCapturingActivity signature = open();
        DespatchTests.sign(signature.findViewById(R.id.signature_pad));
        signature.findViewById(R.id.btn_submit).performClick();

        Intent proof = started(signature);
        assertEquals(NewDespatchInvoiceProofImageActivty.class.getName(), proof.getComponent().getClassName());
        // Each default differs from the expected value (0 against 1, and -1 against 0), so a
        // missing extra fails instead of passing by chance.
        assertEquals(1, proof.getIntExtra("sign_have", 0));
        assertEquals(0, proof.getIntExtra("customer_pic_have", -1));
        assertEquals("B12", proof.getStringExtra("branch_id_intent"));
        // File.length returns 0 for a file that does not exist, so this also proves the signature
        // image was written.
        assertTrue(new File(app.getCacheDir(), "signature.png").length() > 0);
    }

    @Test
    public void noSignatureNoProof() {
        SignatureCapturingActivity signature = open();
        DespatchTests.sign(signature.findViewById(R.id.signature_pad));
        // Reset clears the strokes just drawn, so the submit that follows sees an empty pad.
        signature.findViewById(R.id.iv_reset).performClick();
        signature.findViewById(R.id.btn_submit).performClick();

        assertEquals("Kindly Get Customer Signature", ShadowToast.getTextOfLatestToast());
        // started passes over intents without a component, so null means no in-app screen was
        // started.
        assertNull(started(signature));
    }

    @Test
    public void phoneWithoutFrontCameraStillTakesTheSignature() {
        // Unlike open, no camera feature is declared and no camera info is added here.
        Session.staff("Distribution");
        DespatchInvoiceListModel invoice = new DespatchInvoiceListModel();
        invoice.setInvoice_number("INV-2207");
        invoice.setTotal_quantity(12);
        invoice.setPending_quantity(4);
        SignatureCapturingActivity signature = Robolectric.buildActivity(SignatureCapturingActivity.class, new Intent(app, SignatureCapturingActivity.class)
                .putExtra("from", "coupon_redemption_customer").putExtra("model_list", invoice).putExtra("from_extra", "")).setup().get();
        // The screen reports the missing camera with a toast and stays open.
        assertEquals("No camera on this device", ShadowToast.getTextOfLatestToast());
        DespatchTests.sign(signature.findViewById(R.id.signature_pad));
        // tap first asserts the button is shown, so the camera toast must leave the submit button
        // on screen.
        Screens.tap(signature.findViewById(R.id.btn_submit));

        Intent proof = started(signature);
        assertEquals(NewDespatchInvoiceProofImageActivty.class.getName(), proof.getComponent().getClassName());
        assertEquals(1, proof.getIntExtra("sign_have", 0));
        assertEquals(0, proof.getIntExtra("customer_pic_have", -1));
    }
}
