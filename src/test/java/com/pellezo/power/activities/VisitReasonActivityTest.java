/*
 * Submits a visit reason on the no-order screen. The session is a staff login, a customer is
 * stored in "customerPreference" and a GPS fix is set, so each of them can be traced into the
 * request. On success the test checks the started MPinSuccessActivity intent, the stored
 * create_action_id, and the JSON posted to "sprint/CustomerVisit". A blank reason is expected to
 * send no request. A server error is expected to leave the screen open with no action id stored.
 */
package com.pellezo.power.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.pellezo.power.activities.PlanningTests.next;
import static com.pellezo.power.activities.PlanningTests.only;
import static com.pellezo.power.activities.PlanningTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A visit without an order: the reason is recorded with where the employee stands. */
@RunWith(RobolectricTestRunner.class)
public class VisitReasonActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // The staff session comes first; the expected employee_id is read back later from the
        // activity's own employeePreference rather than hard-coded.
        Session.staff();
        // The customer chosen in the search (MobileNumSearchActivity with from "Visit").
        RuntimeEnvironment.getApplication().getSharedPreferences("customerPreference", Context.MODE_PRIVATE).edit()
                .putString("customer_code", "C20311").putString("customer_name", "Sri Murugan Auto Spares")
                .putString("mobile_number", "9840012345").putString("address1", "12 Arcot Road, Vadapalani")
                .putString("pincode", "600026").putString("email_id", "murugan.spares@example.com").commit();
        // The fix the request's latitude and longitude are expected to carry, as the strings
        // "13.0504" and "80.2121".
        Screens.gpsFix(13.0504, 80.2121);
    }

    private static VisitReasonActivity visit() {
        // The "from" value "Visit" is expected to come back unchanged on the success intent.
        return open(VisitReasonActivity.class, new Intent().putExtra("from", "Visit"));
    }

    @Test
    public void theReasonIsRecordedWithTheCustomerAndThePlace() throws Exception {
        VisitReasonActivity activity = visit();
        ((EditText) activity.findViewById(R.id.et_message)).setText("Owner away");
        ((EditText) activity.findViewById(R.id.et_message1)).setText("stock full till month end");

        activity.findViewById(R.id.act_so_no_order_btn_submit).performClick();

        Intent done = next(activity);
        assertEquals(MPinSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("Visit", done.getStringExtra("from"));
        assertEquals("success", done.getStringExtra("result"));
        assertEquals("5531", activity.employeePreference.getString("create_action_id", ""));
        // The body is cloned before readUtf8 because reading an okio Buffer consumes it; the
        // recorded request stays readable for any later check.
        JSONObject sent = new JSONObject(only(backend, "sprint/CustomerVisit").getBody().clone().readUtf8());
        assertEquals("C20311", sent.getString("customer_code"));
        // Compared exactly: the two texts are joined by one space, and the two trailing spaces are
        // part of the expected feedback.
        assertEquals("Owner away stock full till month end  ", sent.getString("employee_feedback"));
        assertEquals("13.0504", sent.getString("latitude"));
        assertEquals("80.2121", sent.getString("longitude"));
        assertEquals("12 Arcot Road, Vadapalani", sent.getString("address1"));
        assertEquals("600026", sent.getString("pincode"));
        assertEquals(activity.employeePreference.getString("employee_id", ""), sent.getString("employee_id"));
    }

    @Test
    public void aVisitNeedsAReason() {
        VisitReasonActivity activity = visit();
        ((EditText) activity.findViewById(R.id.et_message2)).setText("   ");

        activity.findViewById(R.id.act_so_no_order_btn_submit).performClick();
        // Lets the posted message appear before the shown texts are collected.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(OrderingTests.shownTexts(activity).contains("Reason field cant be empty"));
        assertTrue(backend.requestsTo("sprint/CustomerVisit").isEmpty());
    }

    @Test
    public void aVisitTheServerDidNotCreateStaysOnTheScreen() throws Exception {
        // The 500 answer is set before the screen opens, so the first submission already meets it.
        backend.answer("sprint/CustomerVisit", 500, "{\"message\": \"Server Error\"}");
        VisitReasonActivity activity = visit();
        ((EditText) activity.findViewById(R.id.et_message)).setText("Owner away");

        activity.findViewById(R.id.act_so_no_order_btn_submit).performClick();
        // The progress dialog closing marks the failed call as handled; checking any earlier could
        // pass before the response arrived.
        Wait.until(() -> !activity.progressDialog.isShowing());

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // The default "" shows that nothing was stored under create_action_id.
        assertEquals("", activity.employeePreference.getString("create_action_id", ""));
    }
}
