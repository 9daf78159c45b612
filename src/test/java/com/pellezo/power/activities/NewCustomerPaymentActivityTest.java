/*
 * Tests the online payment path of NewCustomerPaymentActivity and the cash amount check. gateway()
 * sets up a customer session, a GPS fix and the amount in customerPreference. It then opens the
 * screen with an empty invoice list and amount 1180, picks the second option and presses next,
 * which should start PayUBizMainActivity. The result handed back from that screen decides the
 * outcome. An unpaid answer leads to MPinSuccessActivity with "fails" and no receipt request. A
 * paid answer posts sprint/ReceiptCreation with the PayU id and the transaction id.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.payu.payuui.Activity.PayUBizMainActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.pellezo.power.activities.Screens.next;
import static com.pellezo.power.activities.Screens.shows;
import static com.pellezo.power.activities.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Online payment of the old UI through PayU's screen; its answer decides the receipt. */
@RunWith(RobolectricTestRunner.class)
public class NewCustomerPaymentActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /**
     * One application is shared by all helpers and tests, so its preferences and permissions set
     * here are the ones the screen reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A customer on the old payment-mode screen picks "Payment Gateway" and goes on. */
    private NewCustomerPaymentActivity gateway() {
        Session.customer();
        // A location fix is set before next is pressed; the location test shows that next starts
        // nothing until a fix and the permissions exist.
        Screens.gpsFix(12.97, 77.59);
        app.getSharedPreferences("customerPreference", Context.MODE_PRIVATE).edit()
                .putString("total_paid_amount", "1180").putString("payment_for", app.getString(R.string.previous_month)).apply();
        NewCustomerPaymentActivity mode = Robolectric.buildActivity(NewCustomerPaymentActivity.class, new Intent(app, NewCustomerPaymentActivity.class)
                .putParcelableArrayListExtra("arrayList", new ArrayList<InvoiceDetailsModel>()).putExtra("amount", 1180)).setup().get();
        // The second radio button is the "Payment Gateway" choice.
        mode.findViewById(R.id.radio_button_second).performClick();
        mode.findViewById(R.id.btn_next).performClick();
        return mode;
    }

    @Test
    public void unpaidGatewayAnswerShowsFailure() throws Exception {
        NewCustomerPaymentActivity mode = gateway();
        Intent payu = started(mode);
        assertEquals(PayUBizMainActivity.class.getName(), payu.getComponent().getClassName());
        assertEquals("1180", payu.getStringExtra("amount"));
        // The PayU screen is built from the recorded intent but never used, so it returns only its
        // untouched result. The payment screen must read that as unpaid.
        PayUBizMainActivity gateway = Robolectric.buildActivity(PayUBizMainActivity.class, payu).setup().get();
        shadowOf(mode).receiveResult(payu, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        Wait.until(() -> Screens.hasStarted(mode, MPinSuccessActivity.class));

        Intent result = started(mode);
        assertEquals(MPinSuccessActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("fails", result.getStringExtra("result"));
        // An unpaid answer must not create a receipt, so no ReceiptCreation request is expected.
        assertTrue(backend.requestsTo("sprint/ReceiptCreation").isEmpty());
    }

    @Test
    public void paidGatewayAnswerCreatesTheReceipt() throws Exception {
        NewCustomerPaymentActivity mode = gateway();
        Intent payu = started(mode);
        // The paid answer is built by hand: "isSuccess" is "Yes", and "result" holds key=value
        // pairs separated by "&amp;". mihpayid becomes payu_id, and txnid echoes the
        // transaction_id the screen sent to PayU.
        Intent paid = new Intent().putExtra("isSuccess", "Yes").putExtra("result",
                "mihpayid=403993715521&amp;status=success&amp;txnid=" + payu.getStringExtra("transaction_id") + "&amp;amount=1180.00&amp;bank_ref_num=778812&amp;");
        shadowOf(mode).receiveResult(payu, android.app.Activity.RESULT_OK, paid);
        Wait.until(() -> !backend.requestsTo("sprint/ReceiptCreation").isEmpty());

        JSONObject receipt = new JSONObject(backend.requestsTo("sprint/ReceiptCreation").get(0).getBody().readUtf8());
        assertEquals("403993715521", receipt.getString("payu_id"));
        assertEquals(payu.getStringExtra("transaction_id"), receipt.getString("txnid"));
        // The receipt request sends is_success as the upper-case string "TRUE".
        assertEquals("TRUE", receipt.getString("is_success"));
        MPinSuccessActivity success = next(mode, MPinSuccessActivity.class);
        assertTrue(shows(success, "Successfully Receipt \n Generated"));
    }

    @Test
    public void grantingLocationLetsThePaymentGoOn() throws Exception {
        Session.customer();
        app.getSharedPreferences("customerPreference", Context.MODE_PRIVATE).edit()
                .putString("total_paid_amount", "1180").putString("payment_for", app.getString(R.string.previous_month)).apply();
        NewCustomerPaymentActivity mode = Robolectric.buildActivity(NewCustomerPaymentActivity.class, new Intent(app, NewCustomerPaymentActivity.class)
                .putParcelableArrayListExtra("arrayList", new ArrayList<InvoiceDetailsModel>()).putExtra("amount", 1180)).setup().get();
        Screens.tap(mode.findViewById(R.id.radio_button_second));
        Screens.tap(mode.findViewById(R.id.btn_next));
        // Location permission has not been granted yet, so pressing next starts no gateway.
        assertNull(started(mode));

        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Request code 11 with results {0, 0} reports both location permissions as
        // PERMISSION_GRANTED; the fix is then set and pending work settled before next is tried
        // again.
        mode.onRequestPermissionsResult(11, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0, 0});
        Screens.gpsFix(12.97, 77.59);
        Wait.settle();
        Screens.tap(mode.findViewById(R.id.btn_next));

        assertEquals(PayUBizMainActivity.class.getName(), started(mode).getComponent().getClassName());
    }

    @Test
    public void clearedAmountIsAskedForAgain() {
        // A ServiceRSA staff member with ticket TK-1188 pays 250000 in cash, and the screen is
        // opened with no extras. Next shows the max_cash_trans message, and OK opens the amount
        // entry. An empty amount is refused with a toast, while 150000 is accepted and shown in
        // the confirmation field.
        Session.staff("ServiceRSA");
        Screens.gpsFix(12.97, 77.59);
        app.getSharedPreferences("customerPreference", Context.MODE_PRIVATE).edit()
                .putString("total_paid_amount", "250000").putString("ticket_number", "TK-1188").apply();
        NewCustomerPaymentActivity mode = Robolectric.buildActivity(NewCustomerPaymentActivity.class, new Intent(app, NewCustomerPaymentActivity.class)).setup().get();
        Screens.tap(mode.findViewById(R.id.btn_next));
        assertTrue(shows(mode, app.getString(R.string.max_cash_trans)));
        Screens.tap(mode.findViewById(R.id.btn_ok));
        ((EditText) mode.findViewById(R.id.et_rupee)).setText("");
        Screens.tap(mode.findViewById(R.id.btn_ok));
        assertEquals("Please Enter Valid Amount.", ShadowToast.getTextOfLatestToast());

        ((EditText) mode.findViewById(R.id.et_rupee)).setText("150000");
        Screens.tap(mode.findViewById(R.id.btn_ok));
        assertEquals("150000", Screens.text(mode, R.id.tv_rupee_confirm));
    }
}
