/*
 * Drives the payment screen under Robolectric against the Backend rule, which answers the screen's
 * HTTP calls and records every request. Each test sets a staff session, opens the screen as the
 * drawer does, then clicks radio buttons and continue buttons and follows each started activity
 * with Screens.next. The checks read the recorded ReceiptCreation body and SOAP lookups, the
 * extras of started intents, the latest toast and the customerPreference shared preferences. Where
 * a test needs a different reply, backend.answer runs before the screen is opened so the first
 * lookup already gets it.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.InvoiceDetailsModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.pellezo.power.activities.Screens.next;
import static com.pellezo.power.activities.Screens.row;
import static com.pellezo.power.activities.Screens.shows;
import static com.pellezo.power.activities.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * "Make Payment" of the new home screen's drawer: choose the period, tick invoices, confirm, pick
 * the mode; and the FIFO variant where an entered amount is spread over the oldest invoices.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUINewPaymentForServiceDistributionActivityTest {

    /**
     * JUnit makes a fresh test instance for each test method, so each test gets its own rule and
     * its request lists start empty.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Used to build intents and to read string resources and shared preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The drawer's "Make Payment" (BaseDrawerActivity.menuIntent) starts the screen with from=pay. */
    private NewUINewPaymentForServiceDistributionActivity open(Backend backend) throws InterruptedException {
        // setup() takes the activity through create, start and resume. The wait needs both a
        // recorded receipt-list request and QuoteTests.loaded, so the choice controls are ready
        // before any click.
        NewUINewPaymentForServiceDistributionActivity period = Robolectric.buildActivity(NewUINewPaymentForServiceDistributionActivity.class,
                new Intent(app, NewUINewPaymentForServiceDistributionActivity.class).putExtra("from", "pay")).setup().get();
        Wait.until(() -> !backend.requestsTo("wpo/sale-receipt/customer_receipt_list").isEmpty() && QuoteTests.loaded());
        return period;
    }

    /**
     * The login allows both receipt kinds, so the screen first offers FIFO or Regular; Regular
     * reopens it with the period choice.
     */
    private NewUINewPaymentForServiceDistributionActivity regular(NewUINewPaymentForServiceDistributionActivity choice, Backend backend) throws InterruptedException {
        // Clicking the radio alone only selects Regular; the continue click is what starts the new
        // screen instance.
        choice.findViewById(R.id.radio_1).performClick();
        choice.findViewById(R.id.btn_continue).performClick();
        // The returned instance is the reopened screen, not the one passed in, so later clicks
        // must go to it.
        NewUINewPaymentForServiceDistributionActivity period = next(choice, NewUINewPaymentForServiceDistributionActivity.class);
        // open already recorded one receipt-list request, so ">= 2" waits for the reopened
        // screen's own load rather than passing at once.
        Wait.until(() -> backend.requestsTo("wpo/sale-receipt/customer_receipt_list").size() >= 2 && QuoteTests.loaded());
        return period;
    }

    @Test
    public void staffPaysChosenInvoiceInCash() throws Exception {
        Session.staff("Distribution");
        // Sets the location fix before opening; latitude 12.97 is expected back in the receipt
        // body.
        Screens.gpsFix(12.97, 77.59);
        NewUINewPaymentForServiceDistributionActivity period = regular(open(backend), backend);
        // radio_2 picks a period; its continue leads straight to the invoice list.
        period.findViewById(R.id.radio_2).performClick();
        period.findViewById(R.id.btn_continue).performClick();

        NewUINewPaymentForActivity invoices = next(period, NewUINewPaymentForActivity.class);
        // INV-0999 already has a receipt (customer_receipt_list), so two invoices are listed
        assertEquals("2", ((TextView) invoices.findViewById(R.id.tv_number)).getText().toString());
        // Only the first row is ticked; the 1180 total and the INV-1003 entry in the receipt show
        // which invoice that row holds.
        Screens.tap(row(invoices.findViewById(R.id.recycler), 0).findViewById(R.id.check_box));
        invoices.findViewById(R.id.btn_rectangle_orange).performClick();

        NewUINewCustomerPaymentConfirmationActivity confirm = next(invoices, NewUINewCustomerPaymentConfirmationActivity.class);
        // The confirmation total equals the ticked invoice's amount, 1180 for this single invoice.
        assertEquals("1180", ((TextView) confirm.findViewById(R.id.tv_dollar)).getText().toString());
        confirm.findViewById(R.id.btn_rectangle_orange).performClick();

        NewUINewCustomerPaymentActivity mode = next(confirm, NewUINewCustomerPaymentActivity.class);
        // radio_button_first is the mode sent as "Cash"; btn_next and then btn_confirm are both
        // needed before the receipt is posted.
        mode.findViewById(R.id.radio_button_first).performClick();
        mode.findViewById(R.id.btn_next).performClick();
        mode.findViewById(R.id.btn_confirm).performClick();
        // The receipt is posted off the main thread, so the test waits for the request instead of
        // reading it at once.
        Wait.until(() -> !backend.requestsTo("sprint/ReceiptCreation").isEmpty());

        // The body is JSON in which the amounts and coordinates are strings, hence the string
        // comparisons below.
        JSONObject receipt = new JSONObject(backend.requestsTo("sprint/ReceiptCreation").get(0).getBody().readUtf8());
        assertEquals("Cash", receipt.getString("payment_mode"));
        assertEquals("1180", receipt.getString("paid_amount"));
        assertEquals("12.97", receipt.getString("latitude"));
        JSONArray paid = receipt.getJSONObject("invoice_details").getJSONArray("invoice_list");
        assertEquals(1, paid.length());
        assertEquals("INV-1003", paid.getJSONObject(0).getString("invoice_no"));
        // RCPT10045 is read from the success screen, so it comes from the ReceiptCreation reply
        // rather than from the test.
        NewUIMpinSuccessActivity success = next(mode, NewUIMpinSuccessActivity.class);
        assertTrue(shows(success, "RCPT10045"));
    }

    @Test
    public void enteredAmountGoesToTheOldestInvoicesFirst() throws Exception {
        Session.staff("Distribution");
        // the service lists the invoices out of date order: newest, oldest, then the one between
        backend.answer("tvs/Service.asmx", 200, soapInvoices(
                "<Table><INVOICE>INV-1004</INVOICE><INVOICEDATE>2024-06-09T00:00:00</INVOICEDATE><INVOICEAMOUNT>2400.00</INVOICEAMOUNT><RECEIVEDAMOUNT>500.00</RECEIVEDAMOUNT></Table>"
                + "<Table><INVOICE>INV-1003</INVOICE><INVOICEDATE>2024-06-04T00:00:00</INVOICEDATE><INVOICEAMOUNT>1180.00</INVOICEAMOUNT><RECEIVEDAMOUNT>0.00</RECEIVEDAMOUNT></Table>"
                + "<Table><INVOICE>INV-1005</INVOICE><INVOICEDATE>2024-06-06T00:00:00</INVOICEDATE><INVOICEAMOUNT>1000.00</INVOICEAMOUNT><RECEIVEDAMOUNT>0.00</RECEIVEDAMOUNT></Table>"));
        // Regular is not chosen, so the screen stays on the FIFO path, where et_amount holds the
        // sum to spread.
        NewUINewPaymentForServiceDistributionActivity period = open(backend);
        ((EditText) period.findViewById(R.id.et_amount)).setText("2000");
        // Continue is checked to be shown once an amount is in the field.
        assertTrue(period.findViewById(R.id.btn_continue).isShown());
        period.findViewById(R.id.btn_continue).performClick();

        // Sorted by invoice date, the outstanding sums are INV-1003 1180, INV-1005 1000 and
        // INV-1004 2400 - 500 = 1900. Of the 2000 entered, 1180 clears INV-1003 and the remaining
        // 820 goes to INV-1005, so two invoices are listed and INV-1004 gets nothing.
        NewUINewPaymentSelectionServiceDistributionActivity allocation = next(period, NewUINewPaymentSelectionServiceDistributionActivity.class);
        Wait.until(QuoteTests::loaded);
        // tv_value1 is the count of invoices the amount reaches: 2 here.
        assertEquals("2", ((TextView) allocation.findViewById(R.id.tv_value1)).getText().toString());
        assertTrue(shows(allocation, "1180.00"));
        assertTrue(shows(allocation, "820.00"));
        // the last invoice is paid short, so a reason is asked before going on
        assertTrue(allocation.findViewById(R.id.bt_success_bottom).isShown());
        allocation.findViewById(R.id.bt_success_bottom).performClick();
        // Nothing is started while the short payment still lacks a reason.
        assertNull(started(allocation));
        // The reason prompt is the most recent dialog Robolectric saw.
        android.app.Dialog reason = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.frag_so_reason_tv_reason)).setText("Balance next week");
        reason.findViewById(R.id.frag_so_reason_btn_submit).performClick();

        // Submitting the reason is what starts the payment-mode screen.
        Intent pay = started(allocation);
        assertEquals(NewUINewCustomerPaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The full entered amount travels as an int extra, not the per-invoice shares.
        assertEquals(2000, pay.getIntExtra("amount", 0));
        ArrayList<InvoiceDetailsModel> invoices = pay.getParcelableArrayListExtra("arrayList");
        assertEquals("INV-1003", invoices.get(0).getInvoiceNo());
        assertEquals("INV-1005", invoices.get(1).getInvoiceNo());
        // The second invoice carries only its 820 share, not its 1000 outstanding.
        assertEquals(820, invoices.get(1).getPayableAmountPassed());
        // The submitted reason is stored under "reason" in customerPreference.
        assertEquals("Balance next week", app.getSharedPreferences("customerPreference", Context.MODE_PRIVATE).getString("reason", ""));
    }

    @Test
    public void restInvoicesOfReceiptTypeSevenLoadWithTheSnapshotToken() throws Exception {
        Session.staff("Distribution");
        // apply() writes to memory at once, so receipt type 7 is in place before the screen opens.
        app.getSharedPreferences("customerPreference", Context.MODE_PRIVATE).edit().putString("receipt_type", "7").apply();
        NewUINewPaymentForServiceDistributionActivity period = open(backend);
        ((EditText) period.findViewById(R.id.et_amount)).setText("1000");
        period.findViewById(R.id.btn_continue).performClick();
        // Screens.hasStarted is polled until the screen has started the next activity.
        Wait.until(() -> Screens.hasStarted(period));

        // For receipt type 7 the invoices come from the snapshot service, so its Authorization
        // header is checked instead of a SOAP lookup.
        assertEquals("Bearer snapshot-stand-in-token", backend.requestsTo("snapshot/invoice/getInvoiceDetails").get(0).getHeader("Authorization"));
        Intent allocation = started(period);
        ArrayList<InvoiceDetailsModel> invoices = allocation.getParcelableArrayListExtra("arrayList");
        assertEquals(2, invoices.size());
        // Both invoices in the extra come from the snapshot reply, whose numbers start with SN-22.
        assertTrue(invoices.get(0).getInvoiceNo().startsWith("SN-22"));
    }

    @Test
    public void noOutstandingInvoiceStopsWithAMessage() throws Exception {
        Session.staff("Distribution");
        // An empty Table element leaves the SOAP result without any invoice row.
        backend.answer("tvs/Service.asmx", 200, soapInvoices("<Table/>"));
        NewUINewPaymentForServiceDistributionActivity period = regular(open(backend), backend);
        period.findViewById(R.id.radio_2).performClick();
        period.findViewById(R.id.btn_continue).performClick();
        // The toast is raised after the lookup returns, so the test polls for its text.
        Wait.until(() -> app.getString(R.string.no_invoice).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(app.getString(R.string.no_invoice), ShadowToast.getTextOfLatestToast());
        // With no invoice the screen stays put: nothing is started.
        assertNull(started(period));
    }

    @Test
    public void fifoWithoutAnAmountLoadsNothing() throws Exception {
        Session.staff("Distribution");
        NewUINewPaymentForServiceDistributionActivity period = open(backend);
        // Continue is clicked with et_amount still empty; Wait.settle lets pending work run before
        // the checks.
        period.findViewById(R.id.btn_continue).performClick();
        Wait.settle();

        assertTrue(shows(period, "Kindly enter a valid amount"));
        // The empty amount is rejected before any invoice lookup, so no SOAP request is recorded.
        assertTrue(backend.requestsTo("tvs/Service.asmx").isEmpty());
    }

    @Test
    public void dateRangeWaitsForTheDates() throws Exception {
        Session.staff("Distribution");
        NewUINewPaymentForServiceDistributionActivity period = regular(open(backend), backend);
        // radio_4 is the date-range period; continue is clicked without any date being picked.
        period.findViewById(R.id.radio_4).performClick();
        period.findViewById(R.id.btn_continue).performClick();
        Wait.settle();

        assertEquals("Choose Date to Proceed", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requestsTo("tvs/Service.asmx").isEmpty());
    }

    /**
     * Wraps the given Table rows in the SOAP envelope of a GetCustomerInvoiceDetails response;
     * each row gives INVOICE, INVOICEDATE, INVOICEAMOUNT and RECEIVEDAMOUNT. Passing "<Table/>"
     * yields a result with no invoice.
     */
    static String soapInvoices(String rows) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<GetCustomerInvoiceDetailsResponse xmlns=\"http://tempuri.org/\"><GetCustomerInvoiceDetailsResult>" + rows
                + "</GetCustomerInvoiceDetailsResult></GetCustomerInvoiceDetailsResponse></soap:Body></soap:Envelope>";
    }
}
