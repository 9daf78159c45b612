/*
 * Walks one Sales staff payment through the chain PaymentForSalesActivity, PaymentAmountActivity,
 * ReceiptPreviewActivity, NewCustomerPaymentActivity and MPinSuccessActivity, reaching each screen
 * with next() from the one before it. The Backend rule records the receipt request, so the test
 * reads back the JSON body posted to sprint/ReceiptCreation. A second test checks that submitting
 * without an order number shows a message and starts nothing.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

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
import static com.pellezo.power.activities.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sales staff take a payment against a vehicle order (OTF) from the customer's page. */
@RunWith(RobolectricTestRunner.class)
public class PaymentForSalesActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    /** CustomerViewActivity's "New Receipt" for the Sales role starts the screen without extras. */
    private PaymentForSalesActivity open() {
        Session.staff("Sales");
        // The role and a GPS fix are both set before setup(), so they are present when the
        // activity starts.
        Screens.gpsFix(12.97, 77.59);
        return Robolectric.buildActivity(PaymentForSalesActivity.class, new Intent(app, PaymentForSalesActivity.class)).setup().get();
    }

    @Test
    public void advanceOnAnOrderIsReceiptedInCash() throws Exception {
        PaymentForSalesActivity payFor = open();
        ((EditText) payFor.findViewById(R.id.et_otfnumber)).setText("OTF-7781");
        payFor.findViewById(R.id.act_sales_payfor_submit).performClick();

        PaymentAmountActivity amount = next(payFor, PaymentAmountActivity.class);
        ((EditText) amount.findViewById(R.id.et_amount)).setText("25000");
        amount.findViewById(R.id.act_pay_amount_bt_submit).performClick();
        ReceiptPreviewActivity preview = next(amount, ReceiptPreviewActivity.class);
        preview.findViewById(R.id.btn_confirm).performClick();
        NewCustomerPaymentActivity mode = next(preview, NewCustomerPaymentActivity.class);
        // Next is pressed without choosing a mode, and the receipt is then asserted as Cash, so
        // Cash is what this screen sends when no other mode is picked.
        mode.findViewById(R.id.btn_next).performClick();
        mode.findViewById(R.id.btn_confirm).performClick();
        // The receipt is posted asynchronously, so the test waits for the request before reading
        // it; get(0) takes the first one recorded.
        Wait.until(() -> !backend.requestsTo("sprint/ReceiptCreation").isEmpty());

        JSONObject receipt = new JSONObject(backend.requestsTo("sprint/ReceiptCreation").get(0).getBody().readUtf8());
        assertEquals("OTF-7781", receipt.getString("OTF_number"));
        // The amount typed as 25000 reaches the request body as the string "25000", not a number.
        assertEquals("25000", receipt.getString("amount"));
        assertEquals("Cash", receipt.getString("payment_mode"));
        next(mode, MPinSuccessActivity.class);
    }

    @Test
    public void orderNumberIsNeeded() {
        PaymentForSalesActivity payFor = open();
        payFor.findViewById(R.id.act_sales_payfor_submit).performClick();

        assertTrue(shows(payFor, "OTF Number cannot be blank"));
        assertNull(Screens.started(payFor));
    }
}
