/*
 * Tests of the receipt preview screen, which shows the receipt fields read from the customer
 * preferences. open signs in a staff user of the given role and writes those fields before
 * building the screen. apply updates the in-memory preferences at once, so the screen sees them
 * during setup. The tests check which number label and value appear for the Sales and Service
 * roles. They also check that confirm flags success and starts the payment screen, and that cancel
 * returns to the dashboard.
 */
package com.pellezo.power.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pellezo.power.R;
import com.pellezo.power.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.pellezo.power.activities.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The preview of a new receipt before the payment mode is chosen, opened by PaymentAmountActivity
 * and PaymentForActivity with the receipt's fields in the customer preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptPreviewActivityTest {

    private ReceiptPreviewActivity open(String role, String paymentFor) {
        Session.staff(role);
        // What the payment screens store before opening the preview.
        RuntimeEnvironment.getApplication().getSharedPreferences("customerPreference", Context.MODE_PRIVATE).edit()
                .putString("payment_for", paymentFor).putString("OTF_number", "OTF-5521").putString("job_card_number", "JC-7781")
                .putString("amount", "2500").putString("total_paid_amount", "2500").putString("email_id", "accounts@sriauto.example").apply();
        // Built with a plain intent and no extras, so everything the screen shows comes from the
        // preferences written just above.
        return Robolectric.buildActivity(ReceiptPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReceiptPreviewActivity.class)).setup().get();
    }

    @Test
    public void aSalesReceiptIsPreviewedAndConfirmedToPayment() {
        ReceiptPreviewActivity activity = open("Sales", "Vehicle Booking");
        // For the Sales role the number label is the OTF number and its value is the stored
        // OTF_number.
        assertEquals("Vehicle Booking", text(activity, R.id.act_payment_for));
        assertEquals(activity.getString(R.string.otf_num), text(activity, R.id.tv1_num));
        assertEquals("OTF-5521", text(activity, R.id.act_otf_num));
        assertEquals("2500", text(activity, R.id.act_tot_amt));

        activity.findViewById(R.id.btn_confirm).performClick();

        assertEquals(NewCustomerPaymentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences customer = activity.customerPreference;
        // Confirming stores "TRUE" under is_success.
        assertEquals("TRUE", customer.getString("is_success", ""));
        // The default "x" tells a removed key apart from an empty value: this passes only if
        // email_id was stored as "".
        assertEquals("", customer.getString("email_id", "x"));
    }

    @Test
    public void serviceShowsTheJobCardExceptForAnInvoice() {
        ReceiptPreviewActivity activity = open("Service", "Service Advance");
        // For the Service role the label switches to the job card number, and the stored
        // job_card_number is shown.
        assertEquals(activity.getString(R.string.job_card_num), text(activity, R.id.tv1_num));
        assertEquals("JC-7781", text(activity, R.id.act_otf_num));

        // open runs again and overwrites the same preference keys, so only payment_for changes.
        // With the invoice text, the number field is left empty while the amount is still shown.
        activity = open("Service", activity.getString(R.string.invoice));
        assertEquals("", text(activity, R.id.act_otf_num));
        assertEquals("2500", text(activity, R.id.act_tot_amt));
    }

    @Test
    public void cancelGoesBackHome() {
        ReceiptPreviewActivity activity = open("Sales", "Vehicle Booking");

        activity.findViewById(R.id.tv_cancel).performClick();

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardAct.class.getName(), home.getComponent().getClassName());
        assertEquals("ReceiptPreviewActivity", home.getStringExtra("from"));
        // The flag is tested with a bit mask because other flags may be set alongside
        // FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }
}
