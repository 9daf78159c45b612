/*
 * One test walks a field-staff receipt across several screens, from choosing the receipt type to
 * the success screen, with the Backend rule answering every request. Screens.next picks up the
 * activity the previous screen started, so the flow advances one screen at a time, and results of
 * pickers are fed back by hand. The final ReceiptCreation request body is parsed as JSON to check
 * the payment mode, the DD number and the invoice number.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import static com.pellezo.power.activities.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Pay" of the old home screen: field staff choose invoices and record a receipt. */
@RunWith(RobolectricTestRunner.class)
public class NewPaymentForServiceDistributionActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /**
     * Application context used to build the first intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fieldStaffRecordADemandDraftForAnInvoice() throws Exception {
        // A Service staff session and a GPS position are both set before the first screen is
        // built.
        Session.staff("Service");
        Screens.gpsFix(12.97, 77.59);
        // DashboardAct's "Pay" tile (and CustomerViewActivity) start the screen with from=pay
        NewPaymentForServiceDistributionActivity choice = Robolectric.buildActivity(NewPaymentForServiceDistributionActivity.class,
                new Intent(app, NewPaymentForServiceDistributionActivity.class).putExtra("from", "pay")).setup().get();
        // the login allows FIFO and regular receipts: Regular reopens the screen with the periods
        choice.findViewById(R.id.radio_1).performClick();
        // With Regular chosen, Continue starts the same activity class again, which next() then
        // builds.
        choice.findViewById(R.id.btn_continue).performClick();
        NewPaymentForServiceDistributionActivity period = next(choice, NewPaymentForServiceDistributionActivity.class);
        // Holds until the receipt list has been requested at least twice and QuoteTests reports
        // loading done, so the period radio acts on loaded data.
        Wait.until(() -> backend.requestsTo("wpo/sale-receipt/customer_receipt_list").size() >= 2 && QuoteTests.loaded());
        period.findViewById(R.id.radio_2).performClick();
        period.findViewById(R.id.btn_continue).performClick();
        NewPaymentForActivity invoices = next(period, NewPaymentForActivity.class);
        // Ticks the check box of row 1, the second invoice, which the confirmation screen totals
        // as 1900.
        Screens.tap(row(invoices.findViewById(R.id.recycler), 1).findViewById(R.id.check_box));
        invoices.findViewById(R.id.btn_rectangle_orange).performClick();

        NewCustomerPaymentConfirmationActivity confirm = next(invoices, NewCustomerPaymentConfirmationActivity.class);
        assertEquals("1900", ((TextView) confirm.findViewById(R.id.tv_dollar)).getText().toString());
        confirm.findViewById(R.id.btn_rectangle_orange).performClick();

        NewCustomerPaymentActivity mode = next(confirm, NewCustomerPaymentActivity.class);
        // The third payment radio followed by Next brings up the fields for the DD details typed
        // below.
        mode.findViewById(R.id.radio_button_third).performClick();
        mode.findViewById(R.id.btn_next).performClick();
        ((EditText) mode.findViewById(R.id.et_card_no)).setText("DD-55120");
        // Tapping the validity field starts a date picker for result; the test answers it with
        // ChequeDateOld as if a day had been chosen.
        mode.findViewById(R.id.et_valid_upto).performClick();
        shadowOf(mode).receiveResult(started(mode), Activity.RESULT_OK, new Intent().putExtra("ChequeDateOld", "18-07-2024"));
        ((EditText) mode.findViewById(R.id.actv_bank)).setText("Bank of Baroda");
        ((EditText) mode.findViewById(R.id.et_place)).setText("Madurai");
        // Confirm sends ReceiptCreation asynchronously, so the wait holds until the request is
        // recorded.
        mode.findViewById(R.id.btn_confirm_dd).performClick();
        Wait.until(() -> !backend.requestsTo("sprint/ReceiptCreation").isEmpty());

        JSONObject receipt = new JSONObject(backend.requestsTo("sprint/ReceiptCreation").get(0).getBody().readUtf8());
        assertEquals("DD", receipt.getString("payment_mode"));
        assertEquals("DD-55120", receipt.getString("cheque_dd_number"));
        assertEquals("INV-1004", receipt.getJSONObject("invoice_details").getJSONArray("invoice_list").getJSONObject(0).getString("invoice_no"));
        // Once the receipt is accepted the success screen shows the receipt text, newline
        // included.
        MPinSuccessActivity success = next(mode, MPinSuccessActivity.class);
        assertTrue(Screens.shows(success, "Successfully Receipt \n Generated"));
    }
}
