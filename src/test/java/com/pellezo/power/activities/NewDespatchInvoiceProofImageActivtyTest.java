/*
 * Tests the proof photo step of a customer delivery. proof() opens the screen as the customer
 * flow's signature submit does, with invoice 90411 and both customer_pic_have and sign_have set to
 * 0. Without a photo, next is refused on the device and nothing is uploaded. With a photo from the
 * stubbed camera app, a refusal from the server is shown, and the screen stays ready for another
 * try.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.view.View;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.DespatchInvoiceListModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.pellezo.power.activities.PlanningTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The last step of a delivery: the photo that proves it, sent with the signature. */
@RunWith(RobolectricTestRunner.class)
public class NewDespatchInvoiceProofImageActivtyTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        Session.staff("Delivery");
        // A camera app is stubbed so takePhoto can hand a picture back to the screen.
        DespatchTests.cameraApp();
    }

    /** SignatureCapturingActivity's submit in the customer flow, the customer's photo not taken. */
    private static NewDespatchInvoiceProofImageActivty proof() {
        DespatchInvoiceListModel invoice = new DespatchInvoiceListModel();
        invoice.setId(90411);
        invoice.setInvoice_number("SI/24/00871");
        invoice.setAmount(18450);
        return open(NewDespatchInvoiceProofImageActivty.class, new Intent().putExtra("from", "coupon_redemption_customer")
                .putExtra("model_list", invoice).putExtra("from_extra", "single").putExtra("customer_pic_have", 0)
                .putExtra("sign_have", 0).putExtra("branch_id_intent", ""));
    }

    @Test
    public void aCustomerDeliveryNeedsItsPhoto() {
        NewDespatchInvoiceProofImageActivty proof = proof();
        proof.findViewById(R.id.btn_next).performClick();

        assertEquals("Kindly Capture Proof of Delivery", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any upload, so no save/files request is recorded.
        assertEquals(0, backend.requestsTo("wpo/despatch/outward/invoice/save/files").size());
    }

    @Test
    public void aRefusedUploadShowsWhyAndStaysForAnotherTry() throws Exception {
        // The answer is HTTP 200, but success is false; the screen must show the server's message
        // rather than treat it as delivered.
        backend.answer("wpo/despatch/outward/invoice/save/files", 200, "{\"success\": false, \"message\": \"Invoice already delivered\"}");
        NewDespatchInvoiceProofImageActivty proof = proof();
        proof.findViewById(R.id.iv_take_pic).performClick();
        DespatchTests.takePhoto(proof);
        proof.findViewById(R.id.btn_next).performClick();
        // The upload is asynchronous, so the test waits for the server's message to appear as a
        // toast.
        Wait.until(() -> "Invoice already delivered".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Invoice already delivered", ShadowToast.getTextOfLatestToast());
        // The loader is hidden again and no screen is started, so the user can retry from the same
        // screen.
        assertEquals(View.GONE, proof.findViewById(R.id.layout_loading_item).getVisibility());
        assertNull(shadowOf(proof).getNextStartedActivity());
    }
}
