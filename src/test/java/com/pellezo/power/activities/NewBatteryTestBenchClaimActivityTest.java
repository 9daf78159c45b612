/*
 * Covers the claim detail screen in two modes chosen by the "from" string: test bench and
 * inspection. Each test opens it with a claim row, waits for the details request and the battery
 * code label, then checks which controls the claim's status id leaves visible. Taps are checked
 * either through the started intent, for its target screen and claim extras, or through the save
 * request to the bench or inspection endpoint. The claim helper here also builds the claims used
 * by the outcome and rejection tests.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;
import com.pellezo.power.model.NewBatteryUserListModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

import static com.pellezo.power.activities.BatteryTests.inPopup;
import static com.pellezo.power.activities.BatteryTests.sent;
import static com.pellezo.power.activities.BatteryTests.string;
import static com.pellezo.power.activities.BatteryTests.told;
import static com.pellezo.power.activities.PlanningTests.field;
import static com.pellezo.power.activities.PlanningTests.next;
import static com.pellezo.power.activities.PlanningTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One warranty claim at the test bench (pass: the battery goes back and the job closes; fail: a
 * replacement; reject: not under warranty) or at TVS inspection (approve or reject the replacement).
 */
@RunWith(RobolectricTestRunner.class)
public class NewBatteryTestBenchClaimActivityTest {

    /**
     * JUnit creates a new instance per test method, so every test gets its own backend.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        BatteryTests.logIn();
    }

    /** A row of the test bench / inspection list, as the list reads it. */
    static NewBatteryUserListModel claim(String number, int status) {
        // Fills only the fields the screens read. The details request sends the id as given, such
        // as "WC-10021", but later requests and extras carry 10021, so those values do not come
        // from this field unchanged.
        NewBatteryUserListModel claim = new NewBatteryUserListModel();
        claim.setId(number);
        claim.setStatus_id(status);
        claim.setStatus("Waiting for Test Bench Result");
        claim.setCustomer_id("2101");
        claim.setCustomer_name("Ravi Kumar");
        claim.setMobile_number("9840012345");
        claim.setCustomer_code("SC7301");
        claim.setBattery_code("TVB-DIN65");
        claim.setBattery_name("TVS Din 65 Ah");
        return claim;
    }

    /** The list's tap on a claim, and the claim's details loaded. */
    private static NewBatteryTestBenchClaimActivity opened(Backend backend, int from, NewBatteryUserListModel claim) throws InterruptedException {
        // The "from" string picks the mode: test_bench or tvs_inspection.
        NewBatteryTestBenchClaimActivity activity = open(NewBatteryTestBenchClaimActivity.class,
                new Intent().putExtra("from", string(from)).putExtra("list_model", claim));
        // Waits on the details request, then on a non-empty battery code, so the answer is on
        // screen before any test reads it.
        sent(backend, "wpo/warranty-claim/get-details");
        Wait.until(() -> ((TextView) activity.findViewById(R.id.tv_btry_code)).getText().length() > 0);
        return activity;
    }

    private static String shown(NewBatteryTestBenchClaimActivity activity, int id) {
        // Reads a label as a plain string for comparison with literals.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aFailedBatteryAtTheBenchGoesOnToItsReplacement() throws Exception {
        NewBatteryTestBenchClaimActivity activity = opened(backend, R.string.test_bench, claim("WC-10021", 1));

        RecordedRequest details = sent(backend, "wpo/warranty-claim/get-details");
        // The details request carries the claim id as given and the claim's customer 2101.
        assertEquals("WC-10021", field(details, "warranty_claim_id"));
        assertEquals("2101", field(details, "customer_id"));
        assertEquals("TVB-DIN65", shown(activity, R.id.tv_btry_code));
        assertEquals("05-03-2025", shown(activity, R.id.tv_btry_code1));
        // The eligibility line joins two strings around the usage in days, 410 here, with one
        // space on each side.
        assertEquals(string(R.string.usage_of_battery_is) + " 410 " + string(R.string.days_and_eligible_for), shown(activity, R.id.tv_eligible));
        assertEquals(string(R.string.need_to_replace_new_battery_), shown(activity, R.id.tv_fail));
        // Status 1 at the bench shows the pass/fail row and hides the success button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.row_success_failiure).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bt_success).getVisibility());

        // bt_bt2 starts the outcome screen with "from" kept as test bench. The claim it passes has
        // id 10021, warranty type 1 and "Free Replacement", none of which the claim helper set.
        activity.findViewById(R.id.bt_bt2).performClick();
        Intent replacement = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewBatterySuccessFailiureClaimActivity.class.getName(), replacement.getComponent().getClassName());
        assertEquals(string(R.string.test_bench), replacement.getStringExtra("from"));
        NewBatteryUserListModel model = replacement.getParcelableExtra("list_model");
        assertEquals("10021", model.getId());
        assertEquals("1", model.getWarranty_type_id());
        assertEquals("Free Replacement", model.getEligiblity());
    }

    @Test
    public void aPassedBatteryClosesTheJobOnlyWithRemarks() throws Exception {
        NewBatteryTestBenchClaimActivity activity = opened(backend, R.string.test_bench, claim("WC-10021", 1));

        // bt_bt1 opens the remarks popup. Confirming it empty shows a message and sends no save.
        activity.findViewById(R.id.bt_bt1).performClick();
        inPopup(R.id.bt_popup2_bt2).performClick();
        told(activity, "Kindly enter remarks...");
        assertTrue(backend.requestsTo("wpo/test-bench/save").isEmpty());

        ((EditText) inPopup(R.id.tv_pop2_tv2)).setText("Battery healthy after charge");
        inPopup(R.id.bt_popup2_bt2).performClick();
        RecordedRequest save = sent(backend, "wpo/test-bench/save");
        assertEquals("10021", field(save, "warranty_claim_id"));
        // With remarks present the save goes out with status 11 and the typed text.
        assertEquals("11", field(save, "status_id"));
        assertEquals("Battery healthy after charge", field(save, "remarks"));
        // The closed job opens the outcome screen with "from" set to the error string, the variant
        // its own test checks. This screen finishes and so leaves the back stack.
        Intent closed = next(activity);
        assertEquals(NewBatterySuccessFailiureClaimActivity.class.getName(), closed.getComponent().getClassName());
        assertEquals(string(R.string.error), closed.getStringExtra("from"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBatteryNotUnderWarrantyIsRejectedWithItsReasons() throws Exception {
        NewBatteryTestBenchClaimActivity activity = opened(backend, R.string.test_bench, claim("WC-10021", 1));

        activity.findViewById(R.id.bt_reject).performClick();
        Intent reject = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewBatteryBenchTestReasonActivity.class.getName(), reject.getComponent().getClassName());
        assertEquals("10021", ((NewBatteryUserListModel) reject.getParcelableExtra("list_model")).getId());
    }

    @Test
    public void aClaimPastTheBenchOpensWithoutActions() throws Exception {
        // Replacement already given (free, then discount): nothing left to do at the bench.
        for (int status : new int[]{6, 7}) {
            // Statuses 6 and 7 both hide all three controls.
            NewBatteryTestBenchClaimActivity activity = opened(backend, R.string.test_bench, claim("WC-10009", status));

            assertEquals(View.GONE, activity.findViewById(R.id.row_success_failiure).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.bt_reject).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.bt_success).getVisibility());
            // With the row hidden, a click on bt_bt1 starts nothing.
            activity.findViewById(R.id.bt_bt1).performClick();
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void aClaimWaitingForStockOffersTheNewBatteryScan() throws Exception {
        // Status 4 keeps the row hidden and relabels reject and success as no-stock and
        // new-battery scan. The success button stays visible.
        NewBatteryTestBenchClaimActivity activity = opened(backend, R.string.test_bench, claim("WC-10017", 4));

        assertEquals(View.GONE, activity.findViewById(R.id.row_success_failiure).getVisibility());
        assertEquals(string(R.string.no_stock_available), ((Button) activity.findViewById(R.id.bt_reject)).getText().toString());
        assertEquals(string(R.string.scan_new_battery), ((Button) activity.findViewById(R.id.bt_success)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_success).getVisibility());
    }

    @Test
    public void tvsInspectionApprovesAFreeReplacement() throws Exception {
        // In inspection mode with status 6 the pass/fail row is hidden, and the success button
        // approves.
        NewBatteryTestBenchClaimActivity activity = opened(backend, R.string.tvs_inspection, claim("WC-10009", 6));
        assertEquals(View.GONE, activity.findViewById(R.id.row_success_failiure).getVisibility());

        activity.findViewById(R.id.bt_success).performClick();
        // Inspection saves to its own path with claim id 10021, customer 2101 and status 2.
        RecordedRequest save = sent(backend, "wpo/tvs-inspection/save");
        assertEquals("10021", field(save, "warranty_claim_id"));
        assertEquals("2101", field(save, "customer_id"));
        assertEquals("2", field(save, "status_id"));
        Intent done = next(activity);
        assertEquals(MPinSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("Inspection result saved", done.getStringExtra("message"));
    }

    @Test
    public void tvsInspectionRejectsWithTheClaimsCustomer() throws Exception {
        // Status 7 in inspection mode: reject starts the rejection screen.
        NewBatteryTestBenchClaimActivity activity = opened(backend, R.string.tvs_inspection, claim("WC-10011", 7));

        activity.findViewById(R.id.bt_reject).performClick();
        Intent reject = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewBatteryTvsInspectionRejectActivity.class.getName(), reject.getComponent().getClassName());
        // The rejection screen gets the claim's customer as a separate extra, and the claim keeps
        // status 7.
        assertEquals("2101", reject.getStringExtra("customer_id"));
        assertEquals(7, ((NewBatteryUserListModel) reject.getParcelableExtra("list_model")).getStatus_id());
    }

    @Test
    public void aClaimWhoseDetailsAreRefusedShowsTheMessage() throws Exception {
        // The details answer is refused before the screen opens.
        backend.answer("wpo/warranty-claim/get-details", 200, "{\"success\": false, \"message\": \"Claim not found\"}");
        NewBatteryTestBenchClaimActivity activity = open(NewBatteryTestBenchClaimActivity.class,
                new Intent().putExtra("from", string(R.string.test_bench)).putExtra("list_model", claim("WC-99999", 1)));

        told(activity, "Claim not found");
        // On a refused answer the message is shown and the battery code label stays empty.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_btry_code)).getText().toString());
    }
}
