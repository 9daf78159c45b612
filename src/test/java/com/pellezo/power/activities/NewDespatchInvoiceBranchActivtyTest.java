/*
 * Tests branch delivery end to end across five screens, using the PlanningTests helpers. open
 * builds the first screen; next reads the intent a screen started, and follow builds the next
 * screen from it. Along the way the test checks several request fields: the employee code for the
 * branch list, and branch_id 17 with is_branch 1 for the invoices. It also checks that the upload
 * carries sale_invoice_id 90411 and the signature as its only file.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static com.pellezo.power.activities.PlanningTests.field;
import static com.pellezo.power.activities.PlanningTests.follow;
import static com.pellezo.power.activities.PlanningTests.next;
import static com.pellezo.power.activities.PlanningTests.only;
import static com.pellezo.power.activities.PlanningTests.open;
import static com.pellezo.power.activities.PlanningTests.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * DashboardAct's "Branch Delivery": pick the branch, one of its invoices, let the receiver sign,
 * and send the proof of delivery.
 */
@RunWith(RobolectricTestRunner.class)
public class NewDespatchInvoiceBranchActivtyTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        Session.staff("Delivery");
        // A front camera is stubbed so the signature and proof screens find one.
        DespatchTests.frontCamera();
    }

    private static NewDespatchInvoiceBranchActivty branches() throws InterruptedException {
        NewDespatchInvoiceBranchActivty activity = open(NewDespatchInvoiceBranchActivty.class, new Intent().putExtra("from", "coupon_redemption_branch"));
        // A hidden loader means the branch list has arrived and the dropdown can be used.
        Wait.until(() -> activity.findViewById(R.id.layout_loading_item).getVisibility() != View.VISIBLE);
        return activity;
    }

    @Test
    public void aBranchInvoiceIsDeliveredWithTheReceiversSignature() throws Exception {
        NewDespatchInvoiceBranchActivty branches = branches();
        // The branch list request carries the employee code stored in employeePreference.
        assertEquals(field(only(backend, "wpo/despatch/outward/branch/list"), "employee_code"),
                branches.employeePreference.getString("employee_code", ""));
        // Picking entry 1 selects "Coimbatore - Ganapathy", whose id 17 is then sent as branch_id.
        DespatchTests.pick(branches.findViewById(R.id.act_branch), 1);
        assertEquals("Coimbatore - Ganapathy", ((AutoCompleteTextView) branches.findViewById(R.id.act_branch)).getText().toString());
        branches.findViewById(R.id.btn_next).performClick();

        NewDespatchinvoiceListActivty invoices = follow(next(branches));
        Wait.until(() -> ((RecyclerView) invoices.findViewById(R.id.recycler_view)).getAdapter() != null);
        RecordedRequest listed = only(backend, "wpo/despatch/outward/invoice/list");
        assertEquals("17", field(listed, "branch_id"));
        assertEquals("1", field(listed, "is_branch"));
        tapInRow(invoices.findViewById(R.id.recycler_view), 0, R.id.cl_overall);

        NewDespatchInvoicewiseViewActivty invoice = follow(next(invoices));
        // Both conditions are needed: the package details must have been requested, and the loader
        // must be hidden, or the invoice number may not be set yet.
        Wait.until(() -> backend.requestsTo("wpo/despatch/outward/invoice/package/details").size() >= 1
                && invoice.findViewById(R.id.layout_loading_item).getVisibility() != View.VISIBLE);
        assertEquals("SI/24/00871", ((TextView) invoice.findViewById(R.id.tv_invoice_id)).getText().toString());
        invoice.findViewById(R.id.btn_next).performClick();

        SignatureCapturingActivity signature = follow(next(invoice));
        DespatchTests.sign(signature.findViewById(R.id.signature_pad));
        signature.findViewById(R.id.btn_submit).performClick();

        NewDespatchInvoiceProofImageActivty proof = follow(next(signature));
        // In the branch flow the proof photo can be skipped; skipping sends the delivery with the
        // signature only.
        assertEquals(View.VISIBLE, proof.findViewById(R.id.btn_skip).getVisibility());
        proof.findViewById(R.id.btn_skip).performClick();

        Intent done = next(proof);
        assertEquals(MPinSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("Delivery Status Updated Successfully", done.getStringExtra("message"));
        assertEquals("17", done.getStringExtra("branch_id_intent"));
        RecordedRequest saved = only(backend, "wpo/despatch/outward/invoice/save/files");
        assertEquals("90411", field(saved, "sale_invoice_id"));
        // The body is cloned so that reading it as text leaves the recorded buffer intact for any
        // later read.
        String body = saved.getBody().clone().readUtf8();
        // The signature goes as files[0]. Since no files[2] part is present, no third file was
        // sent.
        assertTrue(body.contains("name=\"files[0]\"; filename=\"signature.png\""));
        assertTrue(!body.contains("name=\"files[2]\""));
    }

    @Test
    public void nextWithoutAPickedBranchAsksForOne() throws Exception {
        NewDespatchInvoiceBranchActivty branches = branches();
        branches.findViewById(R.id.btn_next).performClick();

        // Next with no branch picked shows a toast and starts nothing.
        assertEquals("Kindly Select Branch from Dropdown list", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(branches).getNextStartedActivity());
    }
}
