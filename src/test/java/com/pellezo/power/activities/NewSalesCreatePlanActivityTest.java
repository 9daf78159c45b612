/*
 * Tests of the sales beat-plan flow: the plan screen for a chosen day, the dealer list where
 * dealers get targets, the preview that saves the plan, plus separate checks of validation, search
 * paging, the plan lookup and a refused save. planForToday() opens the plan screen, waits for
 * loading to end, taps the date field and drives a real CalendarActivity from the intent it
 * started, then returns the calendar's result so the date is set. PlanningTests helpers build
 * activities from started intents and read form fields of the request recorded for an endpoint.
 * The staff session's bplan_type, together with the beat count the backend answers, changes
 * whether the user types a place or goes straight to the dealers.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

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
 * DashboardAct's Beat tab "New Plan": a day's beat plan of dealer visits with targets, or a day of
 * display campaign or office work.
 */
@RunWith(RobolectricTestRunner.class)
public class NewSalesCreatePlanActivityTest {

    /**
     * The current day in dd-MM-yyyy, as the requests carry it; the date label shows the same day
     * with slashes.
     */
    private static final String TODAY = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    @Rule
    public final Backend backend = new Backend();

    /**
     * bplan_type "2" is the starting value for every test; tests that need "1" overwrite it before
     * opening a screen.
     */
    @Before
    public void setUp() throws Exception {
        // A sales employee whose beat plans name their dealers (the login's bplan_type).
        Session.staff().edit().putString("bplan_type", "2").commit();
    }

    /** The plan screen with today picked in the calendar. */
    private NewSalesCreatePlanActivity planForToday() throws Exception {
        NewSalesCreatePlanActivity activity = open(NewSalesCreatePlanActivity.class, new Intent());
        // Waits until the loading view is hidden, so the screen has its server data before the
        // date is tapped.
        Wait.until(() -> activity.layout_loading_item.getVisibility() == View.GONE);
        activity.findViewById(R.id.act_create_plan_date_tv).performClick();
        // The date tap starts the calendar for result, tagged with from "BPCreatePlanActivity".
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("BPCreatePlanActivity", asked.intent.getStringExtra("from"));
        // Drops the next plain started intent as well, so later reads of the next started activity
        // see only what the plan screen starts after the date is set.
        shadowOf(activity).getNextStartedActivity();
        // A real calendar is built from the asked intent; pressing done without picking a day
        // returns today, as the TODAY assertion in the next test shows.
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, asked.intent).setup().get();
        calendar.findViewById(R.id.btn_done).performClick();
        // The calendar's result code and intent go back to the plan screen as its activity result.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        return activity;
    }

    @Test
    public void aBeatOfDealersWithTargetsIsPlannedAndSaved() throws Exception {
        NewSalesCreatePlanActivity activity = planForToday();
        assertEquals(TODAY.replace('-', '/'), ((TextView) activity.findViewById(R.id.act_create_plan_date_tv)).getText().toString());
        ((EditText) activity.findViewById(R.id.act_place)).setText("Chennai");
        // With a place typed, submit starts the dealer screen, and follow() builds it from that
        // intent.
        activity.findViewById(R.id.act_create_plan_submit_bt).performClick();

        NewSalesBPGarageFleetActivity dealers = follow(shadowOf(activity).getNextStartedActivity());
        Wait.until(() -> ((RecyclerView) dealers.findViewById(R.id.recyclerView)).getAdapter() != null);
        // The dealer lookup must carry the typed place as city and TODAY as date.
        RecordedRequest asked = only(backend, "sprint/b-plan/get-dealers");
        assertEquals("Chennai", field(asked, "city"));
        assertEquals(TODAY, field(asked, "date"));
        // The header joins the place with the count of dealers the backend lists, 3 here.
        assertEquals("Chennai / 3 Retailers Listing", ((TextView) dealers.findViewById(R.id.tv_location)).getText().toString());
        // The first dealer gets a target of 40 litres.
        tapInRow(dealers.findViewById(R.id.recyclerView), 0, R.id.btn);
        // tv_ltres picks litres as the target type before 40 is typed; the saved plan then sends
        // target_type_ids[1] as "0" for this dealer.
        dealers.findViewById(R.id.tv_ltres).performClick();
        ((EditText) dealers.findViewById(R.id.et_target)).setText("40");
        dealers.findViewById(R.id.btn_continue).performClick();
        dealers.findViewById(R.id.bt_send).performClick();

        BPDealersPreviewActivity preview = follow(shadowOf(dealers).getNextStartedActivity());
        // The preview counts two retailers, the one chosen here and one already in the server's
        // plan, and keeps litres (40) and rupees (15000) as separate totals.
        assertEquals("2", ((TextView) preview.findViewById(R.id.tv_retailer_number)).getText().toString());
        assertEquals("40", ((TextView) preview.findViewById(R.id.tv_litres_number)).getText().toString());
        assertEquals("15000", ((TextView) preview.findViewById(R.id.tv_inr_number)).getText().toString());
        preview.findViewById(R.id.btn_confirm).performClick();

        // Confirm saves the plan and moves on to the success screen.
        Intent saved = next(preview);
        assertEquals(MPinSuccessActivity.class.getName(), saved.getComponent().getClassName());
        RecordedRequest plan = only(backend, "sprint/b-plan/save-plan");
        assertEquals(TODAY, field(plan, "date"));
        // A dealer beat is sent with plan_type_id "1".
        assertEquals("1", field(plan, "plan_type_id"));
        // The dealer already in the server's plan first, then the one added here.
        assertEquals("4190", field(plan, "customer_ids[0]"));
        assertEquals("15000", field(plan, "targets[0]"));
        assertEquals("4102", field(plan, "customer_ids[1]"));
        assertEquals("0", field(plan, "target_type_ids[1]"));
        assertEquals("40", field(plan, "targets[1]"));
    }

    @Test
    public void aDayWithEightBeatsGoesStraightToItsDealers() throws Exception {
        // bplan_type "1" with a beat count of 8 skips the place step: once the date is chosen the
        // plan screen starts the dealer screen itself with that date, and the place field is
        // hidden.
        Session.staff().edit().putString("bplan_type", "1").commit();
        backend.answer("sprint/b-plan/beat-count", 200, "{\"success\": \"true\", \"count\": 8}");
        NewSalesCreatePlanActivity activity = planForToday();

        Intent dealers = next(activity);
        assertEquals(NewSalesBPGarageFleetActivity.class.getName(), dealers.getComponent().getClassName());
        assertEquals(TODAY, dealers.getStringExtra("date"));
        assertEquals(View.GONE, activity.findViewById(R.id.act_place).getVisibility());
    }

    @Test
    public void aCampaignDayIsSavedWithItsRemarks() throws Exception {
        NewSalesCreatePlanActivity activity = planForToday();
        // The second radio makes a campaign day; submitting without remarks shows a toast and
        // posts no save.
        activity.findViewById(R.id.act_create_plan_rb_second).performClick();
        activity.findViewById(R.id.act_create_plan_submit_bt).performClick();
        assertEquals("Remarks should not be empty", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requestsTo("sprint/b-plan/save-plan").isEmpty());

        ((EditText) activity.findViewById(R.id.et_remarks)).setText("Brake pad display at Velan Garage");
        activity.findViewById(R.id.act_create_plan_submit_bt).performClick();

        // With remarks filled the save carries the campaign type text as plan_type_id, the remarks
        // and the date, and the success screen follows.
        assertEquals(MPinSuccessActivity.class.getName(), next(activity).getComponent().getClassName());
        RecordedRequest plan = only(backend, "sprint/b-plan/save-plan");
        assertEquals("DISPALY CAMPAIGN", field(plan, "plan_type_id"));
        assertEquals("Brake pad display at Velan Garage", field(plan, "remarks"));
        assertEquals(TODAY, field(plan, "date"));
    }

    @Test
    public void aPlanNeedsADayAndAListedPlace() throws Exception {
        NewSalesCreatePlanActivity activity = open(NewSalesCreatePlanActivity.class, new Intent());
        Wait.until(() -> activity.layout_loading_item.getVisibility() == View.GONE);
        // Submitting before any date is chosen only shows a toast.
        activity.findViewById(R.id.act_create_plan_submit_bt).performClick();
        assertEquals("Kindly Select Date to Proceed", ShadowToast.getTextOfLatestToast());

        // planForToday() builds a fresh screen, so the dated check runs apart from the undated one
        // above.
        NewSalesCreatePlanActivity dated = planForToday();
        ((EditText) dated.findViewById(R.id.act_place)).setText("Chennai North");
        // A typed place that was not picked from the drop-down list is refused, and no screen
        // starts.
        dated.findViewById(R.id.act_create_plan_submit_bt).performClick();

        assertEquals("Kindly Select Place from drop down values", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dated).getNextStartedActivity());
    }

    @Test
    public void aDealerNeedsATargetAboveZero() throws Exception {
        Session.staff().edit().putString("bplan_type", "1").commit();
        // The backend lists one unchecked dealer with no target, and the dealer screen is opened
        // directly with from "1", the date and a location.
        backend.answer("sprint/b-plan/get-dealers", 200, "{\"success\": \"true\", \"dealers\": [{\"id\": \"4102\", \"customer_code\": \"C20311\","
                + " \"customer_name\": \"Sri Murugan Auto Spares\", \"target\": \"\", \"target_type_id\": \"null\", \"is_checked\": \"0\"}]}");
        NewSalesBPGarageFleetActivity dealers = open(NewSalesBPGarageFleetActivity.class,
                new Intent().putExtra("from", "1").putExtra("date", TODAY).putExtra("location", "Chennai"));
        Wait.until(() -> ((RecyclerView) dealers.findViewById(R.id.recyclerView)).getAdapter() != null);
        // Sending with no dealer checked shows a toast.
        dealers.findViewById(R.id.bt_send).performClick();
        assertEquals("Select Dealers to proceed", ShadowToast.getTextOfLatestToast());

        tapInRow(dealers.findViewById(R.id.recyclerView), 0, R.id.btn);
        ((EditText) dealers.findViewById(R.id.et_target)).setText("0.5");
        // A target of 0.5 gets the greater-than-zero toast, so this value is not accepted, and the
        // later send starts nothing.
        dealers.findViewById(R.id.btn_continue).performClick();

        assertEquals("Kindly enter target greater than zero", ShadowToast.getTextOfLatestToast());
        dealers.findViewById(R.id.bt_send).performClick();
        assertNull(shadowOf(dealers).getNextStartedActivity());
    }

    @Test
    public void aDealerSearchWithMoreThanTenMatchesShowsThemAllOnScrolling() throws Exception {
        // Builds twelve dealer objects for i from 10 to 21, with a comma before every entry but
        // the first; i=10 gives id "4110", i=11 gives ",{" and id "4111".
        StringBuilder dealers = new StringBuilder();
        for (int i = 10; i < 22; i++) {
            dealers.append(i == 10 ? "" : ",").append("{\"id\": \"41").append(i).append("\", \"customer_code\": \"C203").append(i)
                    .append("\", \"customer_name\": \"Murugan Motors ").append(i).append("\", \"target\": \"\", \"target_type_id\": \"null\", \"is_checked\": \"0\"}");
        }
        backend.answer("sprint/b-plan/get-dealers", 200, "{\"success\": \"true\", \"dealers\": [" + dealers + "]}");
        NewSalesBPGarageFleetActivity activity = open(NewSalesBPGarageFleetActivity.class,
                new Intent().putExtra("from", "1").putExtra("date", TODAY).putExtra("location", "Chennai"));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Wait.until(() -> list.getAdapter() != null);

        ((EditText) activity.findViewById(R.id.act_et_search)).setText("murugan");
        // The search first shows 10 of the 12 matches; laying the list out and idling the main
        // looper for 3 seconds lets scrolling load the other 2.
        Screens.tap(activity.findViewById(R.id.btn_search));
        assertEquals(10, list.getAdapter().getItemCount());
        Screens.laidOut(list);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));

        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void anExistingBeatsPlanIsLookedUpForTheLoggedInEmployee() throws Exception {
        // The lookup's background work may run before onCreate goes on; here it runs at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Opening the preview with from "2" and a beat id makes it look the plan up; the lookup
        // carries the preview's stored employee_id and the beat id as source_beat_id.
        BPDealersPreviewActivity preview = open(BPDealersPreviewActivity.class, new Intent().putExtra("from", "2")
                .putExtra("date", TODAY).putExtra("dateSave", TODAY).putExtra("beat_id", "3301"));

        RecordedRequest lookup = only(backend, "sprint/b-plan/view-plan");
        assertEquals(preview.employeePreference.getString("employee_id", ""), field(lookup, "employee_id"));
        assertEquals("3301", field(lookup, "source_beat_id"));
    }

    @Test
    public void aPlanTheServerRefusesIsNotShownAsSaved() throws Exception {
        // The save answers with success "false".
        backend.answer("sprint/b-plan/save-plan", 200, "{\"success\": \"false\"}");
        // One dealer with target type "1" and total 25000 is built by hand and passed as the
        // arraylist extra, so the preview opens without the dealer screen.
        com.pellezo.power.model.BPGarageFleetModel dealer = new com.pellezo.power.model.BPGarageFleetModel();
        dealer.setId("4102");
        dealer.setCode("C20311");
        dealer.setName("Sri Murugan Auto Spares");
        dealer.setTarget_type("1");
        dealer.setTargetTot("25000");
        java.util.ArrayList<com.pellezo.power.model.BPGarageFleetModel> chosen = new java.util.ArrayList<>();
        chosen.add(dealer);
        BPDealersPreviewActivity preview = open(BPDealersPreviewActivity.class, new Intent().putExtra("from", "1")
                .putExtra("date", TODAY).putExtra("location", "Chennai").putParcelableArrayListExtra("arraylist", chosen));

        preview.findViewById(R.id.btn_confirm).performClick();
        // Waits until some text on screen contains "Failed"; no success screen starts, yet the
        // request still carried 25000 as targets[0].
        Wait.until(() -> OrderingTests.shownTexts(preview).contains("Failed"));

        assertNull(shadowOf(preview).getNextStartedActivity());
        assertEquals("25000", field(only(backend, "sprint/b-plan/save-plan"), "targets[0]"));
    }
}
