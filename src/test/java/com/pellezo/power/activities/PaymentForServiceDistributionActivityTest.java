/*
 * Covers PaymentForServiceDistributionActivity opened from the Pay tile with from=pay, with
 * company TVS stored in loginPreference, for the Service and Distribution roles. For Service,
 * submit leads to the amount screen, which requires a job card number, then through preview and
 * payment mode to a posted receipt with no invoices. For Distribution, submit queries dues over
 * SOAP at tvs/Service.asmx and opens an invoice list to tick. An empty dues table must show the
 * no-invoice text and start nothing. Backend answers that a test does not set come from the
 * Backend rule's own defaults.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.pellezo.power.activities.Screens.next;
import static com.pellezo.power.activities.Screens.row;
import static com.pellezo.power.activities.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** "Pay" of the MyTVS home screen for field roles: advance, dues buckets, invoices. */
@RunWith(RobolectricTestRunner.class)
public class PaymentForServiceDistributionActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    /** DashboardActivity's "Pay" tile starts the screen with from=pay. */
    private PaymentForServiceDistributionActivity open(String role) {
        // The string "Customer" opens a customer session; any other string is used as a staff
        // role.
        if (role.equals("Customer")) Session.customer(); else Session.staff(role);
        Screens.gpsFix(12.97, 77.59);
        // The company is written before the build so it is stored by the time the activity is
        // created.
        app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).edit().putString("company", "TVS").apply();
        return Robolectric.buildActivity(PaymentForServiceDistributionActivity.class,
                new Intent(app, PaymentForServiceDistributionActivity.class).putExtra("from", "pay")).setup().get();
    }

    @Test
    public void serviceAdvanceIsReceiptedInCash() throws Exception {
        PaymentForServiceDistributionActivity payFor = open("Service");
        payFor.findViewById(R.id.submit).performClick();

        PaymentAmountActivity amount = next(payFor, PaymentAmountActivity.class);
        ((EditText) amount.findViewById(R.id.et_amount)).setText("5000");
        amount.findViewById(R.id.act_pay_amount_bt_submit).performClick();
        // The first submit without a job card number is refused and the same screen stays; it is
        // submitted again once JC-4471 is typed.
        assertTrue(shows(amount, "Job Card Number cannot be blank"));
        ((EditText) amount.findViewById(R.id.et_jcn)).setText("JC-4471");
        amount.findViewById(R.id.act_pay_amount_bt_submit).performClick();

        ReceiptPreviewActivity preview = next(amount, ReceiptPreviewActivity.class);
        // The preview shows the 5000 typed on the amount screen as its total.
        assertEquals("5000", ((TextView) preview.findViewById(R.id.act_tot_amt)).getText().toString());
        preview.findViewById(R.id.btn_confirm).performClick();
        NewCustomerPaymentActivity mode = next(preview, NewCustomerPaymentActivity.class);
        mode.findViewById(R.id.btn_next).performClick();
        mode.findViewById(R.id.btn_confirm).performClick();
        Wait.until(() -> !backend.requestsTo("sprint/ReceiptCreation").isEmpty());

        JSONObject receipt = new JSONObject(backend.requestsTo("sprint/ReceiptCreation").get(0).getBody().readUtf8());
        // For an advance, payment_for carries the advance string resource, paid_amount the typed
        // 5000, and invoice_list has length 0.
        assertEquals(app.getString(R.string.advance), receipt.getString("payment_for"));
        assertEquals("JC-4471", receipt.getString("job_card_number"));
        assertEquals("5000", receipt.getString("paid_amount"));
        assertEquals(0, receipt.getJSONObject("invoice_details").getJSONArray("invoice_list").length());
        next(mode, MPinSuccessActivity.class);
    }

    @Test
    public void distributionPaysTheDuesOfABucket() throws Exception {
        PaymentForServiceDistributionActivity payFor = open("Distribution");
        payFor.findViewById(R.id.submit).performClick();
        // The dues call is SOAP; the first recorded request must name the
        // GetDistributionDuesDetails operation and carry a Duesid of 6.
        Wait.until(() -> !backend.requestsTo("tvs/Service.asmx").isEmpty());

        String request = backend.requestsTo("tvs/Service.asmx").get(0).getBody().readUtf8();
        assertTrue(request, request.contains("GetDistributionDuesDetails") && request.contains("<Duesid>6</Duesid>"));
        PaymentForActivity invoices = next(payFor, PaymentForActivity.class);
        RecyclerView list = invoices.findViewById(R.id.rv);
        // Two rows of the default dues answer are ticked; their amounts add to 2980, which the
        // invoice screen shows and then stores as total_paid_amount once it moves to the preview.
        Screens.tap(row(list, 0).findViewById(R.id.cb_amount));
        Screens.tap(row(list, 1).findViewById(R.id.cb_amount));
        assertEquals("2980", ((TextView) invoices.findViewById(R.id.act_tot_amt)).getText().toString());
        invoices.findViewById(R.id.btn_confirm).performClick();

        next(invoices, ReceiptPreviewActivity.class);
        assertEquals("2980", app.getSharedPreferences("customerPreference", Context.MODE_PRIVATE).getString("total_paid_amount", ""));
    }

    @Test
    public void noDuesShowTheMessage() throws Exception {
        // An empty <Table/>, built by the SOAP helper of the NewUI test, replaces the default dues
        // answer before the screen opens.
        backend.answer("tvs/Service.asmx", 200, NewUINewPaymentForServiceDistributionActivityTest.soapInvoices("<Table/>"));
        PaymentForServiceDistributionActivity payFor = open("Distribution");
        payFor.findViewById(R.id.submit).performClick();
        // The message appears only after the asynchronous dues call returns, so the test waits for
        // it before asserting.
        Wait.until(() -> shows(payFor, app.getString(R.string.no_invoice)));

        assertTrue(shows(payFor, app.getString(R.string.no_invoice)));
        assertEquals(null, Screens.started(payFor));
    }
}
