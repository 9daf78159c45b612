/*
 * Opens the invoice-selection screen directly with an intent carrying from, amount and an
 * arrayList of InvoiceDetailsModel, as the earlier screens would. The tests then check the invoice
 * count and the balance shown, and what the bottom button starts. They also check the receipt the
 * mode screen posts to the Backend rule and the total stored in customerPreference. The redeem
 * helper covers the points path for a customer; the staff test builds its own "fifo" intent.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.InvoiceDetailsModel;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static com.pellezo.power.activities.Screens.next;
import static com.pellezo.power.activities.Screens.shows;
import static com.pellezo.power.activities.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Loyalty points redeemed against invoices (from the profile screen's "Redeem"). */
@RunWith(RobolectricTestRunner.class)
public class NewUINewPaymentSelectionServiceDistributionActivityTest {

    /**
     * A fresh rule per test method, so each test's recorded requests start empty.
     */
    @Rule
    public final Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    /** NewUIProfileAct sends the points and the invoices they can settle, each fully passed. */
    private NewUINewPaymentSelectionServiceDistributionActivity redeem(double points, InvoiceDetailsModel... payable) {
        // The customer session and the location fix are set before the activity is built.
        Session.customer();
        Screens.gpsFix(12.97, 77.59);
        ArrayList<InvoiceDetailsModel> invoices = new ArrayList<>();
        // The varargs are copied into an ArrayList for the extra; calling redeem with no invoices
        // yields an empty list.
        for (InvoiceDetailsModel invoice : payable) invoices.add(invoice);
        return Robolectric.buildActivity(NewUINewPaymentSelectionServiceDistributionActivity.class, new Intent(app, NewUINewPaymentSelectionServiceDistributionActivity.class)
                .putExtra("from", "Redeemed").putExtra("amount", points).putExtra("arrayList", invoices)).setup().get();
    }

    /**
     * Builds an invoice with invoice amount, payable and passed amounts all equal to the given
     * sum, so it counts as fully passed. The date and flag 1 are fixed; invoiceAmount is the sum
     * as text with ".00".
     */
    private static InvoiceDetailsModel invoice(String number, int payable) {
        InvoiceDetailsModel invoice = new InvoiceDetailsModel();
        invoice.setInvoiceNo(number);
        invoice.setInvoiceDate("2024-06-04");
        invoice.setInvoiceAmount(payable + ".00");
        invoice.setPayableAmount(payable);
        invoice.setPayableAmountPassed(payable);
        invoice.setFlag(1);
        return invoice;
    }

    @Test
    public void pointsSettleAnInvoice() throws Exception {
        // 1500 points against a 1180 invoice: one invoice is listed, and 1500 - 1180 = 320.00 is
        // shown as left over.
        NewUINewPaymentSelectionServiceDistributionActivity selection = redeem(1500.0, invoice("INV-1003", 1180));
        Wait.until(QuoteTests::loaded);
        assertEquals("1", ((TextView) selection.findViewById(R.id.tv_value1)).getText().toString());
        assertTrue(shows(selection, "320.00"));
        selection.findViewById(R.id.bt_success_bottom).performClick();

        NewUINewCustomerPaymentActivity mode = next(selection, NewUINewCustomerPaymentActivity.class);
        // The mode screen shows the redemption label; btn_next alone posts the receipt, with no
        // mode radio clicked.
        assertTrue(shows(mode, app.getString(R.string.redemption)));
        mode.findViewById(R.id.btn_next).performClick();
        // The receipt post is asynchronous, so the test waits until it is recorded.
        Wait.until(() -> !backend.requestsTo("sprint/ReceiptCreation").isEmpty());

        JSONObject receipt = new JSONObject(backend.requestsTo("sprint/ReceiptCreation").get(0).getBody().readUtf8());
        // The receipt is marked as a redemption for a receipt ("Receipt", "Redeemed") rather than
        // carrying a cash mode.
        assertEquals("Receipt", receipt.getString("redeemed_for"));
        assertEquals("Redeemed", receipt.getString("payment_for"));
        assertEquals("INV-1003", receipt.getJSONObject("invoice_details").getJSONArray("invoice_list").getJSONObject(0).getString("invoice_no"));
        next(mode, NewUIMpinSuccessActivity.class);
    }

    @Test
    public void anAmountWithPaiseThatSettlesTheInvoiceAsksNoReason() throws Exception {
        Session.staff("Distribution");
        // the lookup makes an invoice of 1180.60 payable 1181, and 1180.60 is entered
        ArrayList<InvoiceDetailsModel> invoices = new ArrayList<>();
        // Payable is 1181 while the entered amount below is 1180.6, so the amount falls 0.4 short
        // of payable.
        invoices.add(invoice("INV-1003", 1181));
        NewUINewPaymentSelectionServiceDistributionActivity selection = Robolectric.buildActivity(NewUINewPaymentSelectionServiceDistributionActivity.class, new Intent(app, NewUINewPaymentSelectionServiceDistributionActivity.class)
                .putExtra("from", "fifo").putExtra("amount", 1180.6).putExtra("arrayList", invoices)).setup().get();
        Wait.until(QuoteTests::loaded);
        // Screens.tap is used here instead of performClick on the button.
        Screens.tap(selection.findViewById(R.id.bt_success_bottom));

        // The mode screen starts at once: the 0.4 gap asks for no reason and opens no dialog.
        assertEquals(NewUINewCustomerPaymentActivity.class.getName(), started(selection).getComponent().getClassName());
        // The stored total is the amount as entered, "1180.6", not the payable 1181.
        assertEquals("1180.6", app.getSharedPreferences("customerPreference", android.content.Context.MODE_PRIVATE).getString("total_paid_amount", ""));
    }

    @Test
    public void noInvoiceToSettleCannotGoOn() throws Exception {
        // With no invoice passed, tv_no_receipts is shown and the bottom button starts nothing.
        NewUINewPaymentSelectionServiceDistributionActivity selection = redeem(900.0);
        Wait.until(QuoteTests::loaded);
        assertEquals(View.VISIBLE, selection.findViewById(R.id.tv_no_receipts).getVisibility());
        selection.findViewById(R.id.bt_success_bottom).performClick();
        assertNull(started(selection));
    }
}
