/*
 * Drives PaymentzActivity from the payment-mode screen with Payment Gateway chosen, then plays
 * Checkout's part by handing a result intent to receiveResult. checkout() seeds customerPreference
 * and loginPreference, opens NewUINewCustomerPaymentActivity with 1180 and an empty invoice list,
 * and waits until either Checkout was started for a result or a toast appeared. The order request
 * to sprint/RazorpayOrderCreation and the result report to sprint/RazorpayResponse are read back
 * from the Backend rule. The outcome screen is NewUIMpinSuccessActivity, or NewUIDashboardAct when
 * a cancel comes with no stored invoice total.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.pellezo.power.activities.Screens.next;
import static com.pellezo.power.activities.Screens.shows;
import static com.pellezo.power.activities.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Online payment of the new UI through the real Razorpay Checkout: the app's server creates the
 * order, Checkout opens, and its answer goes back to the server. Checkout's own screen cannot run
 * here, so each test answers for it; nothing is paid unless a test says so.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentzActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A customer picks "Payment Gateway" on the payment-mode screen; the FIFO screen has stored
     * the invoice total (empty when the invoices were ticked by hand).
     */
    private PaymentzActivity checkout(Backend backend, String invoiceTotal) throws InterruptedException {
        Session.customer();
        Screens.gpsFix(12.97, 77.59);
        app.getSharedPreferences("customerPreference", Context.MODE_PRIVATE).edit()
                .putString("total_paid_amount", "1180").putString("payment_for", app.getString(R.string.fifo)).apply();
        // temp_total_fav decides the cancel path: with a value, the failure is reported to the
        // server; with an empty string, the test expects a toast and the dashboard instead.
        app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).edit().putString("temp_total_fav", invoiceTotal).apply();
        ArrayList<InvoiceDetailsModel> invoices = new ArrayList<>();
        NewUINewCustomerPaymentActivity mode = Robolectric.buildActivity(NewUINewCustomerPaymentActivity.class,
                new Intent(app, NewUINewCustomerPaymentActivity.class).putParcelableArrayListExtra("arrayList", invoices).putExtra("amount", 1180)).setup().get();
        // radio_button_second is the gateway choice; next then moves to PaymentzActivity.
        mode.findViewById(R.id.radio_button_second).performClick();
        mode.findViewById(R.id.btn_next).performClick();
        PaymentzActivity payment = next(mode, PaymentzActivity.class);
        // The server's order answered: Checkout opens, or a toast says why not.
        Wait.until(() -> checkoutOpened(payment) || ShadowToast.getLatestToast() != null);
        return payment;
    }

    private static boolean checkoutOpened(Activity payment) {
        // Peeking leaves the started intent in the queue, so the tests can read the same Checkout
        // intent again afterwards.
        ShadowActivity.IntentForResult sheet = shadowOf(payment).peekNextStartedActivityForResult();
        return sheet != null && sheet.intent.getComponent() != null && sheet.intent.getComponent().getClassName().equals("com.razorpay.CheckoutActivity");
    }

    private static Intent checkoutAnswer(String result) {
        // Checkout's answer is passed as a JSON string under the RESULT extra.
        return new Intent().putExtra("RESULT", result);
    }

    @Test
    public void unpaidCheckoutIsReportedAndShowsFailure() throws Exception {
        PaymentzActivity payment = checkout(backend, "1180.0");
        JSONObject order = new JSONObject(backend.requestsTo("sprint/RazorpayOrderCreation").get(0).getBody().readUtf8());
        // The 1180 reaches the order request as the string "1180.00", with two decimals, and the
        // customer code from the session.
        assertEquals("1180.00", order.getString("amount"));
        assertEquals("C10045", order.getString("customer_code"));

        ShadowActivity.IntentForResult sheet = shadowOf(payment).peekNextStartedActivityForResult();
        assertEquals("com.razorpay.CheckoutActivity", sheet.intent.getComponent().getClassName());
        JSONObject options = new JSONObject(sheet.intent.getStringExtra("OPTIONS"));
        assertEquals("order_Rzp5012Stand", options.getString("order_id"));
        // Checkout's options carry 118000, which is 1180 × 100 in the smallest currency unit, and
        // the order id from the default order answer.
        assertEquals(118000, options.getInt("amount"));

        // A cancel with an error JSON must be reported with false and no pay_id, and the result
        // screen must then show Payment Failed.
        shadowOf(payment).receiveResult(sheet.intent, Activity.RESULT_CANCELED,
                checkoutAnswer("{\"error\":{\"code\":\"BAD_REQUEST_ERROR\",\"description\":\"Payment processing cancelled by user\"}}"));
        Wait.until(() -> !backend.requestsTo("sprint/RazorpayResponse").isEmpty());

        String report = backend.requestsTo("sprint/RazorpayResponse").get(0).getBody().readUtf8();
        assertTrue(report.contains("false"));
        assertTrue(!report.contains("pay_id"));
        NewUIMpinSuccessActivity result = next(payment, NewUIMpinSuccessActivity.class);
        assertTrue(shows(result, "Payment Failed"));
    }

    @Test
    public void paidCheckoutCreatesTheReceipt() throws Exception {
        backend.answer("sprint/RazorpayResponse", 200, "{\"success\": true, \"receipt_no\": \"RZR-88120\"}");
        PaymentzActivity payment = checkout(backend, "1180.0");
        ShadowActivity.IntentForResult sheet = shadowOf(payment).peekNextStartedActivityForResult();
        // Result code 1 is passed here, not RESULT_OK (-1), and the report must still carry the
        // payment id and signature, followed by the receipt number from the answer.
        shadowOf(payment).receiveResult(sheet.intent, 1, checkoutAnswer(
                "{\"razorpay_payment_id\":\"pay_Q1w2E3r4T5\",\"razorpay_order_id\":\"order_Rzp5012Stand\",\"razorpay_signature\":\"5f1c0d9e7a\"}"));
        Wait.until(() -> !backend.requestsTo("sprint/RazorpayResponse").isEmpty());

        String report = backend.requestsTo("sprint/RazorpayResponse").get(0).getBody().readUtf8();
        assertTrue(report.contains("pay_Q1w2E3r4T5"));
        assertTrue(report.contains("5f1c0d9e7a"));
        NewUIMpinSuccessActivity result = next(payment, NewUIMpinSuccessActivity.class);
        assertTrue(shows(result, "Receipt Created Succefully"));
        assertTrue(shows(result, "RZR-88120"));
    }

    @Test
    public void refusedOrderOpensNoCheckout() throws Exception {
        // An order answer with success false must raise a toast with its error text instead of
        // opening Checkout.
        backend.answer("sprint/RazorpayOrderCreation", 200, "{\"success\": false, \"error\": \"Amount exceeds the outstanding\"}");
        PaymentzActivity payment = checkout(backend, "1180.0");

        assertTrue(ShadowToast.showedToast("Amount exceeds the outstanding"));
        // Drains every intent the activity started; none of them may target CheckoutActivity.
        for (Intent opened; (opened = shadowOf(payment).getNextStartedActivity()) != null; ) {
            assertTrue(!"com.razorpay.CheckoutActivity".equals(opened.getComponent().getClassName()));
        }
    }

    @Test
    public void unpaidCheckoutWithoutAnInvoiceTotalGoesHome() throws Exception {
        PaymentzActivity payment = checkout(backend, "");
        ShadowActivity.IntentForResult sheet = shadowOf(payment).peekNextStartedActivityForResult();
        shadowOf(payment).receiveResult(sheet.intent, Activity.RESULT_CANCELED,
                checkoutAnswer("{\"error\":{\"code\":\"BAD_REQUEST_ERROR\",\"description\":\"Payment processing cancelled by user\"}}"));
        // Without a stored invoice total, a cancel sends no report; the test waits for the
        // dashboard and checks the processing toast.
        Wait.until(() -> Screens.hasStarted(payment, NewUIDashboardAct.class));

        assertEquals("Your payment is processing", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requestsTo("sprint/RazorpayResponse").isEmpty());
        assertEquals(NewUIDashboardAct.class.getName(), started(payment).getComponent().getClassName());
    }
}
