/*
 * Drives the claims list screen under Robolectric against a recording Backend, in its test-bench
 * mode and in its inspection mode. The list helper opens the screen with from and fromName extras,
 * awaits the list request and waits for rows. The tests then tap rows, the filter popup, the
 * search box and icons, and read back what was sent through the Backend and what was started
 * through the activity's shadow. Login runs before every test, and the Backend is a new rule
 * instance per test, so replies and requests never carry over between tests.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;
import com.pellezo.power.model.NewBatteryUserListModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;

import okhttp3.mockwebserver.RecordedRequest;

import static com.pellezo.power.activities.BatteryTests.inPopup;
import static com.pellezo.power.activities.Screens.row;
import static com.pellezo.power.activities.BatteryTests.sent;
import static com.pellezo.power.activities.BatteryTests.string;
import static com.pellezo.power.activities.Screens.text;
import static com.pellezo.power.activities.BatteryTests.told;
import static com.pellezo.power.activities.PlanningTests.field;
import static com.pellezo.power.activities.PlanningTests.next;
import static com.pellezo.power.activities.PlanningTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Battery tab's "Test Bench" and "TVS Inspection": the warranty claims waiting there, filtered
 * by status, searched, called, and opened.
 */
@RunWith(RobolectricTestRunner.class)
public class NewBatteryBenchTestListActivityTest {

    /**
     * A JUnit rule on an instance field, so every test gets a new Backend; tests override its
     * replies with answer and count what reached a path with requestsTo.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        // Runs before any screen opens; the customer_id 2101 asserted in the list request is never
        // set in this class, so it rests on the state this login leaves.
        BatteryTests.logIn();
    }

    /** DashboardAct's start of the list. */
    static NewBatteryBenchTestListActivity list(Backend backend, int from, int name, String path) throws InterruptedException {
        // Both labels are read from string resources; from selects the mode, as the inspection
        // test passes a different from and awaits a different path.
        NewBatteryBenchTestListActivity activity = open(NewBatteryBenchTestListActivity.class,
                new Intent().putExtra("from", string(from)).putExtra("fromName", string(name)));
        // The list request is awaited before the view is looked up; path names the endpoint the
        // chosen mode is expected to call.
        sent(backend, path);
        RecyclerView claims = activity.findViewById(R.id.rv1);
        // Polls until rows exist, so callers start with a filled list; a screen whose first reply
        // is refused never gets past this, which is why aRefusedListShowsTheServersMessage opens
        // the screen itself.
        Wait.until(() -> claims.getAdapter() != null && claims.getAdapter().getItemCount() > 0);
        return activity;
    }

    @Test
    public void theClaimsAtTheTestBenchAreListedAndEachOpensByItsStatus() throws Exception {
        NewBatteryBenchTestListActivity activity = list(backend, R.string.test_bench, R.string.tvs_test_bench, "wpo/warranty-claims/get");

        // The same list request is read again for its form fields, after list() has already waited
        // for it.
        RecordedRequest request = sent(backend, "wpo/warranty-claims/get");
        assertEquals("2101", field(request, "customer_id"));
        assertEquals("0", field(request, "offset"));
        // The filter starts with every status ticked, so the first request carries the set 1, 4
        // and 5; comparing sets keeps the order of the form fields out of the check.
        assertEquals(new HashSet<>(java.util.Arrays.asList("1", "4", "5")), BatteryTests.statuses(request));
        RecyclerView claims = activity.findViewById(R.id.rv1);
        // The count label pads to two digits: two claims give "02" here, and no claims give "00"
        // in the reset test.
        assertEquals(string(R.string.recieved_batteries) + " 02", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("Claim No: WC-10021", text(row(claims, 0), R.id.tv_claim_no));
        assertEquals("Ravi Kumar", text(row(claims, 0), R.id.tv_customer_name));

        // Waiting for the bench result: the claim opens.
        Screens.tap(row(claims, 0));
        // The bench claim screen starts straight from the tap, with no request first, so it can be
        // read off the shadow at once.
        Intent claim = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewBatteryTestBenchClaimActivity.class.getName(), claim.getComponent().getClassName());
        assertEquals(string(R.string.test_bench), claim.getStringExtra("from"));
        // The model handed over is the tapped row's own, keyed by its claim number.
        assertEquals("WC-10021", ((NewBatteryUserListModel) claim.getParcelableExtra("list_model")).getId());

        // Waiting for replacement stock: its details are fetched, then the replacement screen.
        Screens.tap(row(claims, 1));
        // The second row's status leads to a details request before any screen starts, and the
        // claim id sent is that row's.
        RecordedRequest details = sent(backend, "wpo/warranty-claim/get-details");
        assertEquals("WC-10017", field(details, "warranty_claim_id"));
        // This start comes only after the details reply, unlike the first row's start, which is
        // read off the shadow right after the tap.
        Intent replacement = next(activity);
        assertEquals(NewBatterySuccessFailiureClaimActivity.class.getName(), replacement.getComponent().getClassName());
        NewBatteryUserListModel waiting = replacement.getParcelableExtra("list_model");
        // The handed-over model carries id 10021 and warranty type 1 rather than the requested
        // WC-10017, which pins these values to the details reply and not to the row.
        assertEquals("10021", waiting.getId());
        assertEquals("1", waiting.getWarranty_type_id());
    }

    @Test
    public void theStatusFilterAsksOnlyForTheTickedStatuses() throws Exception {
        NewBatteryBenchTestListActivity activity = list(backend, R.string.test_bench, R.string.tvs_test_bench, "wpo/warranty-claims/get");

        // iv1 opens the filter popup, whose views are then reached through inPopup.
        activity.findViewById(R.id.iv1).performClick();
        LinearLayout rows = inPopup(R.id.filter_items_linaer);
        // One "All" box followed by three status boxes, matching the three statuses of the first
        // request.
        assertEquals(4, rows.getChildCount());
        CheckBox all = (CheckBox) rows.getChildAt(0);
        CheckBox waitingForBench = (CheckBox) rows.getChildAt(1);
        assertEquals(string(R.string.all), all.getText().toString());
        assertTrue(all.isChecked());
        // Unticking a single status also clears All, since not every status is ticked any more.
        Screens.tap(waitingForBench);
        assertFalse(all.isChecked());
        inPopup(R.id.bt_filter_apply).performClick();

        // Apply re-queries the list; waiting for a second request keeps the assertion off the
        // opening one, and the set read next drops status 1 together with the unticked row 1.
        Wait.until(() -> backend.requestsTo("wpo/warranty-claims/get").size() >= 2);
        assertEquals(new HashSet<>(java.util.Arrays.asList("4", "5")), BatteryTests.statuses(sent(backend, "wpo/warranty-claims/get")));
    }

    @Test
    public void tickingAllAfterAStatusAsksForEveryStatusAgain() throws Exception {
        NewBatteryBenchTestListActivity activity = list(backend, R.string.test_bench, R.string.tvs_test_bench, "wpo/warranty-claims/get");

        activity.findViewById(R.id.iv1).performClick();
        LinearLayout rows = inPopup(R.id.filter_items_linaer);
        // Row 1 is unticked first, then All is tapped.
        Screens.tap(rows.getChildAt(1));
        Screens.tap(rows.getChildAt(0));
        // Tapping All ticks every status row again, shown by row 1 being checked once more.
        assertTrue(((CheckBox) rows.getChildAt(1)).isChecked());
        inPopup(R.id.bt_filter_apply).performClick();

        Wait.until(() -> backend.requestsTo("wpo/warranty-claims/get").size() >= 2);
        assertEquals(new HashSet<>(java.util.Arrays.asList("1", "4", "5")), BatteryTests.statuses(sent(backend, "wpo/warranty-claims/get")));
    }

    @Test
    public void withNoStatusTickedNothingIsAskedAndNoClaimShows() throws Exception {
        NewBatteryBenchTestListActivity activity = list(backend, R.string.test_bench, R.string.tvs_test_bench, "wpo/warranty-claims/get");

        activity.findViewById(R.id.iv1).performClick();
        // Reset leaves no box ticked, and applying with nothing ticked sends no request at all.
        inPopup(R.id.bt_filter_reset).performClick();
        inPopup(R.id.bt_filter_apply).performClick();

        told(activity, "No data found");
        // Only the opening request reached the path, yet the list is emptied, the count reads 00
        // and the "No data found" message shows.
        assertEquals(1, backend.requestsTo("wpo/warranty-claims/get").size());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv1)).getAdapter().getItemCount());
        assertEquals(string(R.string.recieved_batteries) + " 00", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void aSearchOfFourLettersKeepsTheMatchingClaims() throws Exception {
        NewBatteryBenchTestListActivity activity = list(backend, R.string.test_bench, R.string.tvs_test_bench, "wpo/warranty-claims/get");
        RecyclerView claims = activity.findViewById(R.id.rv1);

        ((EditText) activity.findViewById(R.id.et_search)).setText("meena");
        // Typing narrows the rows already loaded to the single match, with no request asserted;
        // the wait covers the filter taking effect after the text change.
        Wait.until(() -> claims.getAdapter().getItemCount() == 1);
        assertEquals("Meena Traders", text(row(claims, 0), R.id.tv_customer_name));
        ((EditText) activity.findViewById(R.id.et_search)).setText("");
        // Clearing the text brings back both claims from the first reply.
        Wait.until(() -> claims.getAdapter().getItemCount() == 2);
        assertEquals(2, claims.getAdapter().getItemCount());
    }

    @Test
    public void theCallIconDialsTheClaimsCustomer() throws Exception {
        NewBatteryBenchTestListActivity activity = list(backend, R.string.test_bench, R.string.tvs_test_bench, "wpo/warranty-claims/get");

        // The phone icon inside the first row is tapped, not the row itself.
        Screens.tap(row(activity.findViewById(R.id.rv1), 0).findViewById(R.id.iv_call));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // A dial intent, not a direct call, carrying the row customer's number as a tel: URI.
        assertEquals(Uri.parse("tel:9840012345"), dial.getData());
    }

    @Test
    public void theInspectionListAsksForTheReplacedClaimsAndOffersTheScanner() throws Exception {
        // Inspection mode uses the same screen with the inspection label as from, and it requests
        // a different endpoint.
        NewBatteryBenchTestListActivity activity = list(backend, R.string.tvs_inspection, R.string.tvs_inspection, "wpo/tvs-inspection-list/get");

        // This mode asks for statuses 6 and 7 instead of the bench's 1, 4 and 5.
        assertEquals(new HashSet<>(java.util.Arrays.asList("6", "7")), BatteryTests.statuses(sent(backend, "wpo/tvs-inspection-list/get")));
        RecyclerView claims = activity.findViewById(R.id.rv1);
        // Inspection rows show the billed-from field as the label followed by ": Yes".
        assertEquals(string(R.string.billed_from_tvs) + ": Yes", text(row(claims, 0), R.id.tv_billed_from_tvs));
        Screens.tap(row(claims, 0));
        Intent claim = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewBatteryTestBenchClaimActivity.class.getName(), claim.getComponent().getClassName());
        // The bench claim screen is reused for inspection and is told so through from.
        assertEquals(string(R.string.tvs_inspection), claim.getStringExtra("from"));

        // iv_direct opens the scanner straight from the list, carrying the same from.
        activity.findViewById(R.id.iv_direct).performClick();
        Intent scanner = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewBatteryQRActivity.class.getName(), scanner.getComponent().getClassName());
        assertEquals(string(R.string.tvs_inspection), scanner.getStringExtra("from"));
    }

    @Test
    public void aRefusedListShowsTheServersMessage() throws Exception {
        // Set before the screen opens, so the very first list reply is the refusal: a false
        // success flag with a message.
        backend.answer("wpo/warranty-claims/get", 200, "{\"success\": false, \"message\": \"No claims for this dealer\"}");
        NewBatteryBenchTestListActivity activity = open(NewBatteryBenchTestListActivity.class,
                new Intent().putExtra("from", string(R.string.test_bench)).putExtra("fromName", string(R.string.tvs_test_bench)));

        // The server's message is shown and the list stays empty, so there are no rows to wait
        // for.
        told(activity, "No claims for this dealer");
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv1)).getAdapter().getItemCount());
    }
}
