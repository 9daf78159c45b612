/*
 * Checks the form that creates a walk-in customer after a failed search. setUp leaves the searched
 * mobile number and a stale PAN in customerPreference. The form prefills the number, and a valid
 * submit writes the new customer's fields back to that same preference file and starts
 * PaymentForSalesActivity. Invalid input shows a message, starts nothing and saves nothing.
 */
package com.pellezo.power.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.pellezo.power.R;
import com.pellezo.power.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.pellezo.power.activities.PlanningTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A walk-in customer added after "Customer not found" in the search, then paid for by the employee's role. */
@RunWith(RobolectricTestRunner.class)
public class CreateCustomerActivityTest {

    @Before
    public void setUp() {
        Session.staff();
        // MobileNumSearchActivity keeps the number it did not find.
        customer().edit().putString("mobile_number", "9840077777").putString("PAN_no", "ABCPM4321K").commit();
    }

    /**
     * The single preference file shared by setUp, the screen and the assertions. Reading it after
     * a submit is how the tests see what the form kept.
     */
    private static SharedPreferences customer() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("customerPreference", Context.MODE_PRIVATE);
    }

    private static void type(CreateCustomerActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void theWalkInCustomerIsKeptAndPaidFor() {
        CreateCustomerActivity activity = open(CreateCustomerActivity.class, new Intent());
        assertEquals("9840077777", ((EditText) activity.findViewById(R.id.et_mobile)).getText().toString());
        type(activity, R.id.et_name, "Karthik Motors");
        // address1 ends in ", " and address2 follows it. The stored address1 is the two joined
        // with nothing added: "21 GST Road, " plus "Chromepet".
        type(activity, R.id.et_address1, "21 GST Road, ");
        type(activity, R.id.et_address2, "Chromepet");
        type(activity, R.id.et_pincode, "600044");
        type(activity, R.id.et_mail_id, "karthik.motors@example.com");

        activity.findViewById(R.id.btn_submit).performClick();

        // getNextStartedActivity removes the intent it returns, so it is read once and kept in
        // pay.
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentForSalesActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("Karthik Motors", customer().getString("customer_name", ""));
        assertEquals("21 GST Road, Chromepet", customer().getString("address1", ""));
        assertEquals("600044", customer().getString("pincode", ""));
        assertEquals("karthik.motors@example.com", customer().getString("email_id", ""));
        // Nothing of the customer searched before stays with the new one.
        assertEquals("", customer().getString("PAN_no", ""));
    }

    @Test
    public void aCustomerNeedsNameAddressAndASixDigitPincode() {
        CreateCustomerActivity activity = open(CreateCustomerActivity.class, new Intent());
        // The name is left blank for the first submit. Idling the main looper lets the message
        // appear before shownTexts collects the visible texts.
        type(activity, R.id.et_address1, "21 GST Road");
        type(activity, R.id.et_pincode, "600044");
        activity.findViewById(R.id.btn_submit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(OrderingTests.shownTexts(activity).contains("Customer Name cannot be blank"));

        // Clears the first message so the next check can only match the pincode error.
        Screens.snackGone();
        type(activity, R.id.et_name, "Karthik Motors");
        // Five digits, one short of the six a pincode needs.
        type(activity, R.id.et_pincode, "60004");
        activity.findViewById(R.id.btn_submit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(OrderingTests.shownTexts(activity).contains("Not a valid pin code"));

        // Neither failed submit started a screen or saved a name.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", customer().getString("customer_name", ""));
    }
}
