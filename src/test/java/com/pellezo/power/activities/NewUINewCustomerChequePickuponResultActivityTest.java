/*
 * Walks through a cheque-pickup request. The payment-mode screen opens a details screen, the
 * details screen returns its result, and the payment screen then posts sprint/ReceiptCreation.
 * paymentMode() sets up a customer session, a GPS fix and the stored amount, then builds the
 * payment screen. Each test presses Next, builds the details screen from the intent that was
 * started, and fills and submits it or backs out. Robolectric does not deliver results between
 * separately built activities, so the test hands the details screen's result code and intent to
 * the payment screen with receiveResult.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A customer asks for a cheque to be picked up: the details screen and the request it makes. */
@RunWith(RobolectricTestRunner.class)
public class NewUINewCustomerChequePickuponResultActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The customer's payment-mode screen preselects "Cheque Pickup"; Next opens the details. */
    private NewUINewCustomerPaymentActivity paymentMode() {
        Session.customer();
        Screens.gpsFix(12.97, 77.59);
        // The amount is stored as the string "1180" in customerPreference and also passed as the
        // int 1180 in the "amount" extra. Both are in place before the screen is built.
        app.getSharedPreferences("customerPreference", Context.MODE_PRIVATE).edit()
                .putString("total_paid_amount", "1180").putString("payment_for", app.getString(R.string.previous_month)).apply();
        // The invoice list is empty; only the amount and the stored values feed this flow.
        return Robolectric.buildActivity(NewUINewCustomerPaymentActivity.class, new Intent(app, NewUINewCustomerPaymentActivity.class)
                .putParcelableArrayListExtra("arrayList", new ArrayList<InvoiceDetailsModel>()).putExtra("amount", 1180)).setup().get();
    }

    /**
     * Fills every field of the details screen. The cheque date comes back from a calendar screen
     * in dd-MM-yyyy form under "ChequeDateOld".
     */
    private void fill(NewUINewCustomerChequePickuponResultActivity cheque, String bank) {
        ((EditText) cheque.findViewById(R.id.et_Cheque_Number)).setText("778120");
        // Tapping the date field starts a calendar screen for the date instead of allowing typing.
        cheque.findViewById(R.id.et_Cheque_Date).performClick();
        Intent calendar = started(cheque);
        assertEquals("ChequeDate", calendar.getStringExtra("from"));
        // The result is delivered by hand, because the calendar screen is never run.
        shadowOf(cheque).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("ChequeDateOld", "20-07-2024"));
        ((EditText) cheque.findViewById(R.id.et_bank)).setText(bank);
        ((EditText) cheque.findViewById(R.id.et_place)).setText("Hosur");
    }

    @Test
    public void pickupRequestIsSentWithTheChequeDetails() throws Exception {
        // The scripted success reply has a message and a reference under "res".
        backend.answer("sprint/ReceiptCreation", 200, "{\"message\": \"Cheque Pickup Request Completed\", \"res\": \"CPU-3301\"}");
        NewUINewCustomerPaymentActivity mode = paymentMode();
        // Next on the preselected mode starts the details screen. Its intent is kept so the result
        // can be sent back against it.
        mode.findViewById(R.id.btn_next).performClick();
        Intent request = started(mode);
        NewUINewCustomerChequePickuponResultActivity cheque = Robolectric.buildActivity(NewUINewCustomerChequePickuponResultActivity.class, request).setup().get();
        fill(cheque, "Canara Bank");
        cheque.findViewById(R.id.tv_submit).performClick();
        // A valid submit finishes the details screen with a result. The request is sent only after
        // the payment screen receives that result.
        assertTrue(cheque.isFinishing());
        shadowOf(mode).receiveResult(request, shadowOf(cheque).getResultCode(), shadowOf(cheque).getResultIntent());
        Wait.until(() -> !backend.requestsTo("sprint/ReceiptCreation").isEmpty());

        JSONObject receipt = new JSONObject(backend.requestsTo("sprint/ReceiptCreation").get(0).getBody().readUtf8());
        assertEquals("Cheque Pickup", receipt.getString("payment_mode"));
        assertEquals("778120", receipt.getString("cheque_dd_number"));
        // The date picked as "20-07-2024" is sent as "2024-07-20".
        assertEquals("2024-07-20", receipt.getString("cheque_dd_date"));
        assertEquals("Hosur", receipt.getString("place"));
        NewUIMpinSuccessActivity success = next(mode, NewUIMpinSuccessActivity.class);
        // The success screen shows the received-request text.
        assertTrue(shows(success, app.getString(R.string.we_successfully_received)));
    }

    @Test
    public void bankMustComeFromTheList() throws Exception {
        NewUINewCustomerPaymentActivity mode = paymentMode();
        mode.findViewById(R.id.btn_next).performClick();
        NewUINewCustomerChequePickuponResultActivity cheque = Robolectric.buildActivity(NewUINewCustomerChequePickuponResultActivity.class, started(mode)).setup().get();
        // "Canara" does not match a bank entry exactly, so it is refused, while "Canara Bank"
        // passes in the test above.
        fill(cheque, "Canara");
        cheque.findViewById(R.id.tv_submit).performClick();

        assertTrue(shows(cheque, "Kindly Select Bank from Dropdown"));
        // The screen stays open so the bank can be corrected.
        assertFalse(cheque.isFinishing());
    }

    @Test
    public void backSendsNoPickupRequest() throws Exception {
        NewUINewCustomerPaymentActivity mode = paymentMode();
        mode.findViewById(R.id.btn_next).performClick();
        Intent request = started(mode);
        NewUINewCustomerChequePickuponResultActivity cheque = Robolectric.buildActivity(NewUINewCustomerChequePickuponResultActivity.class, request).setup().get();
        // Backing out without submitting leaves the result as RESULT_CANCELED.
        cheque.onBackPressed();
        shadowOf(mode).receiveResult(request, shadowOf(cheque).getResultCode(), shadowOf(cheque).getResultIntent());
        // settle lets pending work run, so the empty request list shows that nothing was sent, not
        // merely that nothing was sent yet.
        Wait.settle();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(cheque).getResultCode());
        assertTrue(backend.requestsTo("sprint/ReceiptCreation").isEmpty());
    }
}
