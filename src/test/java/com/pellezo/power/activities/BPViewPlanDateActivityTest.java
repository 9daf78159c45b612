/*
 * Walks the beat-plan flow from the date screen onwards: picking a date through CalendarActivity,
 * listing that day's planned dealers, checking in at one with the GPS fix and opening a visited
 * dealer's record. Most tests reach the day plan through today(), which feeds the calendar's
 * result back into the date screen and follows the intent it starts. Check-in state is kept as
 * is_checked_in and check_in_out_id; one test writes is_checked_in into loginPreference to make
 * the day plan refuse another dealer. Requests are checked field by field through the
 * PlanningTests helpers, and failures are shown as on-screen texts.
 */
package com.pellezo.power.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.mockwebserver.RecordedRequest;

import static com.pellezo.power.activities.PlanningTests.field;
import static com.pellezo.power.activities.PlanningTests.follow;
import static com.pellezo.power.activities.PlanningTests.next;
import static com.pellezo.power.activities.PlanningTests.only;
import static com.pellezo.power.activities.PlanningTests.open;
import static com.pellezo.power.activities.PlanningTests.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * DashboardAct's Beat tab "View Plan": the day's planned dealers, checking in at one (where the
 * employee stands, from the GPS) and carrying on with an order, a receipt or a visit.
 */
@RunWith(RobolectricTestRunner.class)
public class BPViewPlanDateActivityTest {

    /**
     * Same dd-MM-yyyy form the date extra and the view-plan date field use; Locale.US keeps the
     * digits Western whatever the device locale.
     */
    private static final String TODAY = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        Session.staff();
        // A fixed location fix, so the check-in request must carry exactly these values as lat and
        // lng.
        Screens.gpsFix(13.0504, 80.2121);
    }

    /** The day's plan for today, as the date screen opens it. */
    private BPViewPlanDayActivity today() throws Exception {
        BPViewPlanDateActivity activity = open(BPViewPlanDateActivity.class, new Intent());
        activity.findViewById(R.id.et_date).performClick();
        // Tapping the date field starts CalendarActivity for a result; that request is taken first
        // so its intent can build the calendar.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // Drains the plain started-activity queue as well, so next(activity) below sees only the
        // day plan's intent.
        shadowOf(activity).getNextStartedActivity();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, asked.intent).setup().get();
        // Done without picking a day returns the calendar's current date, which is why the day
        // intent's date equals TODAY.
        calendar.findViewById(R.id.btn_done).performClick();
        // Hands the calendar's result code and intent back to the date screen as onActivityResult
        // would, filling its date field before Send.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        activity.findViewById(R.id.bt_send).performClick();
        Intent day = next(activity);
        assertEquals(TODAY, day.getStringExtra("date"));
        BPViewPlanDayActivity plan = follow(day);
        // The plan list loads in the background; an adapter being set marks that the answer has
        // been shown.
        Wait.until(() -> ((RecyclerView) plan.findViewById(R.id.recyclerView)).getAdapter() != null);
        return plan;
    }

    @Test
    public void theEmployeeChecksInAtAPlannedDealerAndRecordsTheVisit() throws Exception {
        BPViewPlanDayActivity plan = today();
        // The view-plan request sends the picked date in the same dd-MM-yyyy form.
        assertEquals(TODAY, field(backend.requestsTo("sprint/b-plan/view-plan").get(0), "date"));
        assertEquals("2 Plans Listed", ((TextView) plan.findViewById(R.id.tv_plans_today)).getText().toString());

        // tapInRow clicks the card_order view inside row 0, which opens the chooser for that
        // dealer.
        tapInRow(plan.findViewById(R.id.recyclerView), 0, R.id.card_order);
        BPPlanchooseActivity choose = follow(shadowOf(plan).getNextStartedActivity());
        // Opening the chooser stores the row's customer code in customerPreference.
        assertEquals("C20311", choose.customerPreference.getString("customer_code", ""));
        // The rb3 option followed by submit opens popup2 first; nothing is sent until its own
        // submit is tapped.
        choose.findViewById(R.id.act_choose_plan_rb3).performClick();
        choose.findViewById(R.id.act_choose_plan_submit_bt).performClick();
        assertEquals(View.VISIBLE, choose.findViewById(R.id.popup2).getVisibility());
        choose.findViewById(R.id.btn_chk_out_submit).performClick();

        // Only after the check-in succeeds does the chooser start VisitReasonActivity with from
        // set to "Visit".
        Intent visit = next(choose);
        assertEquals(VisitReasonActivity.class.getName(), visit.getComponent().getClassName());
        assertEquals("Visit", visit.getStringExtra("from"));
        // only() requires a single check-in request; it carries the row's plan customer id and
        // plan id and the fix from setUp.
        RecordedRequest checkIn = only(backend, "sprint/b-plan/check-in-out");
        assertEquals("7701", field(checkIn, "plan_customer_id"));
        assertEquals("3301", field(checkIn, "plan_id"));
        assertEquals("1", field(checkIn, "type"));
        assertEquals("13.0504", field(checkIn, "lat"));
        assertEquals("80.2121", field(checkIn, "lng"));
        // A successful check-in saves the flag and the id from the answer, to be used for checking
        // out later.
        assertEquals("true", choose.employeePreference.getString("is_checked_in", ""));
        assertEquals("9021", choose.employeePreference.getString("check_in_out_id", ""));
    }

    @Test
    public void grantingLocationOnTheDayPlanKeepsItOpen() throws Exception {
        // With both location permissions denied, the day plan asks for them when it opens.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        BPViewPlanDayActivity plan = today();

        // The user allows location in the dialog the screen asked with.
        ShadowActivity.PermissionsRequest asked = shadowOf(plan).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Calls the callback as though both were granted (0 is PERMISSION_GRANTED); the screen
        // must stay open with its list still shown.
        plan.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});

        assertTrue(!plan.isFinishing());
        assertEquals("2 Plans Listed", ((TextView) plan.findViewById(R.id.tv_plans_today)).getText().toString());
    }

    @Test
    public void aCheckInTheServerRefusesKeepsTheEmployeeOut() throws Exception {
        // The check-in answer has success false, so the chooser shows an error, starts nothing and
        // leaves is_checked_in unset.
        backend.answer("sprint/b-plan/check-in-out", 200, "{\"success\": \"false\"}");
        BPViewPlanDayActivity plan = today();
        tapInRow(plan.findViewById(R.id.recyclerView), 1, R.id.card_order);
        BPPlanchooseActivity choose = follow(shadowOf(plan).getNextStartedActivity());
        choose.findViewById(R.id.act_choose_plan_submit_bt).performClick();
        choose.findViewById(R.id.btn_chk_out_submit).performClick();
        Wait.until(() -> OrderingTests.shownTexts(choose).contains("Error while CheckIn"));

        assertNull(shadowOf(choose).getNextStartedActivity());
        // Row 1 is the second planned dealer, so its plan customer id is the one sent.
        assertEquals("7702", field(only(backend, "sprint/b-plan/check-in-out"), "plan_customer_id"));
        assertTrue(!"true".equals(choose.employeePreference.getString("is_checked_in", "")));
    }

    @Test
    public void anotherDealerWaitsUntilTheOpenVisitIsCheckedOut() throws Exception {
        BPViewPlanDayActivity plan = today();
        // Marks a visit as open after the plan has loaded; commit writes it at once, so the tap
        // below finds the flag set.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPreference", Context.MODE_PRIVATE).edit().putString("is_checked_in", "true").commit();

        tapInRow(plan.findViewById(R.id.recyclerView), 1, R.id.card_order);

        // With a visit open, tapping another dealer starts nothing and shows the popup instead.
        assertNull(shadowOf(plan).getNextStartedActivity());
        assertEquals(View.VISIBLE, plan.findViewById(R.id.popup).getVisibility());
    }

    @Test
    public void aVisitedDealerShowsWhatWasDoneThere() throws Exception {
        BPViewPlanDayActivity plan = today();
        // tv_visited switches the list to visited dealers, of which there is one.
        plan.findViewById(R.id.tv_visited).performClick();
        assertEquals("1 Plans Listed", ((TextView) plan.findViewById(R.id.tv_plans_today)).getText().toString());

        tapInRow(plan.findViewById(R.id.recyclerView), 0, R.id.card_order);

        // A visited row opens BPViewPlanActivity with id_for_view set to its plan customer id,
        // instead of the chooser.
        Intent visited = shadowOf(plan).getNextStartedActivity();
        assertEquals(BPViewPlanActivity.class.getName(), visited.getComponent().getClassName());
        assertEquals("7700", visited.getStringExtra("id_for_view"));
        BPViewPlanActivity done = follow(visited);
        // Waits for both the request and the adapter, as the list is filled only after the answer
        // arrives.
        Wait.until(() -> backend.requestsTo("sprint/b-plan/view-visited-customer").size() >= 1
                && ((RecyclerView) done.findViewById(R.id.bp_viewplan_rv)).getAdapter() != null);
        assertEquals("7700", field(backend.requestsTo("sprint/b-plan/view-visited-customer").get(0), "plan_customer_id"));
        assertTrue(OrderingTests.shownTexts(done).contains("Chennai West Beat"));
    }

    @Test
    public void aDayWithoutPlanStaysOnTheDate() throws Exception {
        // view-plan answers success false, so the day plan is never started.
        backend.answer("sprint/b-plan/view-plan", 200, "{\"success\": \"false\"}");
        BPViewPlanDateActivity activity = open(BPViewPlanDateActivity.class, new Intent());
        // Send with an empty date field is refused on the screen with "Date Required"; idling the
        // main looper lets that message appear.
        activity.findViewById(R.id.bt_send).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(OrderingTests.shownTexts(activity).contains("Date Required"));

        ((TextView) activity.findViewById(R.id.et_date)).setText(TODAY);
        // With a date typed in, the request goes out and its failed answer leaves the screen on
        // the date.
        activity.findViewById(R.id.bt_send).performClick();
        Wait.until(() -> OrderingTests.shownTexts(activity).contains("No Plan found on this date"));

        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
