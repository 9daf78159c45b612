/*
 * Tests the inspection reject form. Each test opens it with the inspection and reject-reason
 * strings, a claim with status 6 or 7, and customer 2101. It then waits for the reasons request
 * and the dropdown adapter before picking a reason, typing comments and confirming. The save
 * request is checked for claim id, customer, a status id that follows the claim's status, the
 * picked reason's id and the remarks. Missing input stops the save with a message.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

import static com.pellezo.power.activities.BatteryTests.pick;
import static com.pellezo.power.activities.BatteryTests.sent;
import static com.pellezo.power.activities.BatteryTests.string;
import static com.pellezo.power.activities.BatteryTests.told;
import static com.pellezo.power.activities.PlanningTests.field;
import static com.pellezo.power.activities.PlanningTests.next;
import static com.pellezo.power.activities.PlanningTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** TVS inspection's rejection of a replacement: one reason picked and the comments. */
@RunWith(RobolectricTestRunner.class)
public class NewBatteryTvsInspectionRejectActivityTest {

    /**
     * A fresh backend per test, as JUnit makes a new instance of the class for each test method.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        BatteryTests.logIn();
    }

    /** The inspection claim screen's "Reject" for a replacement given (6 free, 7 discount). */
    private static NewBatteryTvsInspectionRejectActivity reject(Backend backend, int status) throws InterruptedException {
        // The extras mirror what the claim screen's reject tap passes, including the customer id
        // as its own extra.
        NewBatteryTvsInspectionRejectActivity activity = open(NewBatteryTvsInspectionRejectActivity.class, new Intent()
                .putExtra("from", string(R.string.tvs_inspection)).putExtra("fromName", string(R.string.reject_reason))
                .putExtra("list_model", NewBatteryTestBenchClaimActivityTest.claim("10009", status)).putExtra("customer_id", "2101"));
        // Waits for the reasons request, then for the dropdown's adapter, so a pick has entries to
        // choose from.
        sent(backend, "wpo/warranty-claim-reject-resaons/get");
        AutoCompleteTextView reasons = activity.findViewById(R.id.act1);
        Wait.until(() -> reasons.getAdapter() != null);
        return activity;
    }

    @Test
    public void aFreeReplacementIsRejectedWithTheReasonAndComments() throws Exception {
        NewBatteryTvsInspectionRejectActivity activity = reject(backend, 6);

        // The second reason in the list goes out below as reason_id[0] 2.
        pick(activity.findViewById(R.id.act1), 1);
        ((EditText) activity.findViewById(R.id.et_search1)).setText("Sticker does not match the battery");
        activity.findViewById(R.id.bt_confirm).performClick();

        RecordedRequest save = sent(backend, "wpo/test-bench/save");
        assertEquals("10009", field(save, "warranty_claim_id"));
        assertEquals("2101", field(save, "customer_id"));
        // A status 6 claim saves with status 8, to the bench save path.
        assertEquals("8", field(save, "status_id"));
        assertEquals("2", field(save, "reason_id[0]"));
        assertEquals("Sticker does not match the battery", field(save, "remarks"));
        assertEquals(MPinSuccessActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void aDiscountReplacementIsRejectedAsDiscounted() throws Exception {
        NewBatteryTvsInspectionRejectActivity activity = reject(backend, 7);

        pick(activity.findViewById(R.id.act1), 0);
        ((EditText) activity.findViewById(R.id.et_search1)).setText("Not a manufacturing defect");
        activity.findViewById(R.id.bt_confirm).performClick();

        // A status 7 claim saves with status 9.
        assertEquals("9", field(sent(backend, "wpo/test-bench/save"), "status_id"));
    }

    @Test
    public void aReasonAndCommentsAreNeeded() throws Exception {
        NewBatteryTvsInspectionRejectActivity activity = reject(backend, 6);

        // The reason is checked before the comments: with neither given, only the reason message
        // appears.
        activity.findViewById(R.id.bt_confirm).performClick();
        told(activity, "Kindly select reason from list");
        // Runs between the two checks so the first message does not stand in for the second.
        Screens.snackGone();
        pick(activity.findViewById(R.id.act1), 0);
        activity.findViewById(R.id.bt_confirm).performClick();
        told(activity, "Kindly enter comments for rejection");
        // Neither refused attempt sends a save.
        assertTrue(backend.requestsTo("wpo/test-bench/save").isEmpty());
    }
}
