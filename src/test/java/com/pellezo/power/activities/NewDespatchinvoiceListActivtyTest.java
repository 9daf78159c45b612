/*
 * Drives the customer delivery screens under Robolectric against the Backend rule's recorded
 * requests and canned answers. The main test walks one invoice from the number search to its list,
 * the invoice view, the signature pad and the proof photo, ending on the success screen. Each step
 * takes the activity that the previous step started, so the steps must run in this order. Two
 * further tests open the customer-based invoice list directly and check its local filtering and
 * its handling of a refused list.
 */
package com.pellezo.power.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static com.pellezo.power.activities.PlanningTests.field;
import static com.pellezo.power.activities.PlanningTests.follow;
import static com.pellezo.power.activities.PlanningTests.next;
import static com.pellezo.power.activities.PlanningTests.only;
import static com.pellezo.power.activities.PlanningTests.open;
import static com.pellezo.power.activities.PlanningTests.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * DashboardAct's "Customer Delivery": the invoice is found by its number, the customer signs and
 * a photo of the delivered goods is the proof.
 */
@RunWith(RobolectricTestRunner.class)
public class NewDespatchinvoiceListActivtyTest {

    @Rule
    public final Backend backend = new Backend();

    /**
     * A "Delivery" staff session plus camera set-up must be in place before any activity opens,
     * because the signature and proof steps depend on them.
     */
    @Before
    public void setUp() throws Exception {
        Session.staff("Delivery");
        DespatchTests.frontCamera();
        DespatchTests.cameraApp();
    }

    /**
     * Lays out the invoice list's RecyclerView before the tests count its adapter rows.
     */
    private static RecyclerView rows(NewDespatchinvoiceListActivty activity) {
        return Screens.laidOut(activity.findViewById(R.id.recycler_view));
    }

    @Test
    public void aCustomersInvoiceFoundByNumberIsDeliveredWithAPhotoAsProof() throws Exception {
        // The "from" value set here is checked again on the final success intent, so it has to
        // travel through every screen in between.
        MobileNumSearchActivity search = open(MobileNumSearchActivity.class, new Intent().putExtra("from", "coupon_redemption_customer"));
        ((EditText) search.findViewById(R.id.et)).setText("00871");
        search.findViewById(R.id.btn_submit).performClick();

        NewDespatchinvoiceListActivty invoices = follow(next(search));
        // The number typed into the search must reach the direct-list endpoint unchanged as
        // search_string.
        assertEquals("00871", field(only(backend, "wpo/despatch/outward/invoice/direct/list"), "search_string"));
        assertEquals(1, rows(invoices).getAdapter().getItemCount());
        // Tapping cl_overall in row 0 opens that invoice's detail screen.
        tapInRow(invoices.findViewById(R.id.recycler_view), 0, R.id.cl_overall);

        NewDespatchInvoicewiseViewActivty invoice = follow(next(invoices));
        // btn_next is pressed only after the loading view has gone away, so the invoice data has
        // arrived before the flow moves on.
        Wait.until(() -> invoice.findViewById(R.id.layout_loading_item).getVisibility() != View.VISIBLE);
        invoice.findViewById(R.id.btn_next).performClick();

        SignatureCapturingActivity signature = follow(next(invoice));
        DespatchTests.sign(signature.findViewById(R.id.signature_pad));
        signature.findViewById(R.id.btn_submit).performClick();

        NewDespatchInvoiceProofImageActivty proof = follow(next(signature));
        // In this flow the proof photo cannot be skipped, so the skip button must be hidden.
        assertEquals(View.GONE, proof.findViewById(R.id.btn_skip).getVisibility());
        proof.findViewById(R.id.iv_take_pic).performClick();
        DespatchTests.takePhoto(proof);
        proof.findViewById(R.id.btn_next).performClick();

        Intent done = next(proof);
        assertEquals(MPinSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("coupon_redemption_customer", done.getStringExtra("from"));
        // Signature and photo leave the app together in one multipart save request tied to sale
        // invoice 90411.
        RecordedRequest saved = only(backend, "wpo/despatch/outward/invoice/save/files");
        assertEquals("90411", field(saved, "sale_invoice_id"));
        String body = saved.getBody().clone().readUtf8();
        // Only files[0] (the signature) and files[2] (the photo) are checked; files[1] is not
        // asserted either way.
        assertTrue(body.contains("name=\"files[0]\"; filename=\"signature.png\""));
        assertTrue(body.contains("name=\"files[2]\"; filename=\"depatchdeliveryphoto.jpg\""));
    }

    /** MobileNumSearchActivity's "Customer" choice: the invoices of the customer picked there. */
    private NewDespatchinvoiceListActivty customersInvoices() throws InterruptedException {
        // customer_code has to be stored before the activity is created, because the list request
        // sends exactly this value (see the customer_code check that follows).
        RuntimeEnvironment.getApplication().getSharedPreferences("customerPreference", Context.MODE_PRIVATE).edit().putString("customer_code", "C20311").commit();
        NewDespatchinvoiceListActivty activity = open(NewDespatchinvoiceListActivty.class, new Intent().putExtra("from", "coupon_redemption_customer")
                .putExtra("from_extra", false).putExtra("branch_id_intent", "").putExtra("subFrom", ""));
        // The adapter appears only once the list answer has been handled, so the tests wait for it
        // rather than for the request alone.
        Wait.until(() -> ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter() != null);
        return activity;
    }

    @Test
    public void theCustomersInvoicesAreNarrowedByTheTypedNumber() throws Exception {
        NewDespatchinvoiceListActivty invoices = customersInvoices();
        RecordedRequest listed = only(backend, "wpo/despatch/outward/invoice/list");
        assertEquals("C20311", field(listed, "customer_code"));
        // With these extras (from_extra false and an empty branch id) the list is requested as a
        // non-branch list.
        assertEquals("0", field(listed, "is_branch"));
        assertEquals(2, rows(invoices).getAdapter().getItemCount());

        ((EditText) invoices.findViewById(R.id.et_search)).setText("0874");
        assertEquals(1, rows(invoices).getAdapter().getItemCount());
        ((EditText) invoices.findViewById(R.id.et_search)).setText("SI/24/0099");
        // A number that matches neither invoice leaves zero rows, and the no-results text is
        // shown.
        assertEquals(0, rows(invoices).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, invoices.findViewById(R.id.tv_noResults).getVisibility());
        // iv_close clears the search and brings back both invoices.
        invoices.findViewById(R.id.iv_close).performClick();
        assertEquals(2, rows(invoices).getAdapter().getItemCount());
    }

    @Test
    public void aRefusedListShowsTheServersWordAndNoInvoices() throws Exception {
        // A 200 response whose success flag is false still counts as a refusal. Its message is
        // toasted, and the list stays empty.
        backend.answer("wpo/despatch/outward/invoice/list", 200, "{\"success\": false, \"message\": \"No invoices pending for delivery\"}");
        NewDespatchinvoiceListActivty invoices = customersInvoices();

        assertEquals("No invoices pending for delivery", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, invoices.findViewById(R.id.tv_noResults).getVisibility());
        assertEquals(0, rows(invoices).getAdapter().getItemCount());
    }
}
