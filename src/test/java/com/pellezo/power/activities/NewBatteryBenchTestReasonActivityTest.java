/*
 * Checks the rejection screen for a claim the test bench found outside warranty. It loads reject
 * reasons as checkboxes, then saves the ticked reasons with remarks to the bench endpoint and
 * hands on to the success screen. The reasons helper opens the screen with a claim model and waits
 * for the three reason boxes before a test ticks any of them.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import okhttp3.mockwebserver.RecordedRequest;

import static com.pellezo.power.activities.BatteryTests.sent;
import static com.pellezo.power.activities.BatteryTests.string;
import static com.pellezo.power.activities.BatteryTests.told;
import static com.pellezo.power.activities.PlanningTests.field;
import static com.pellezo.power.activities.PlanningTests.next;
import static com.pellezo.power.activities.PlanningTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The test bench's rejection of a battery not under warranty: the reasons ticked and remarks. */
@RunWith(RobolectricTestRunner.class)
public class NewBatteryBenchTestReasonActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        BatteryTests.logIn();
    }

    /** The bench screen's "Reject", once the claim's details gave it the claim id. */
    private static NewBatteryBenchTestReasonActivity reasons(Backend backend) throws InterruptedException {
        // The claim model comes from the bench claim test's builder with id 10021, which the save
        // below sends back as warranty_claim_id.
        NewBatteryBenchTestReasonActivity activity = open(NewBatteryBenchTestReasonActivity.class, new Intent()
                .putExtra("from", string(R.string.test_bench)).putExtra("fromName", string(R.string.bench_test_success))
                .putExtra("list_model", NewBatteryTestBenchClaimActivityTest.claim("10021", 1)));
        // The reason list is fetched on opening, and its reply supplies the three boxes waited for
        // next.
        sent(backend, "wpo/warranty-claim-reject-resaons/get");
        LinearLayout checks = activity.findViewById(R.id.linear1);
        Wait.until(() -> checks.getChildCount() == 3);
        return activity;
    }

    @Test
    public void theClaimIsClosedAsRejectedWithTheTickedReasons() throws Exception {
        NewBatteryBenchTestReasonActivity activity = reasons(backend);
        // Reasons are requested by company_id 1.
        assertEquals("1", field(sent(backend, "wpo/warranty-claim-reject-resaons/get"), "company_id"));
        LinearLayout checks = activity.findViewById(R.id.linear1);
        assertEquals("Physical damage", ((CheckBox) checks.getChildAt(0)).getText().toString());

        // Boxes 0 and 2 are ticked, which the save sends as reason ids 1 and 3.
        Screens.tap(checks.getChildAt(0));
        Screens.tap(checks.getChildAt(2));
        ((EditText) activity.findViewById(R.id.et1)).setText("Case cracked, acid leak");
        activity.findViewById(R.id.bt1).performClick();

        RecordedRequest save = sent(backend, "wpo/test-bench/save");
        assertEquals("10021", field(save, "warranty_claim_id"));
        // The rejection is saved under status_id 10.
        assertEquals("10", field(save, "status_id"));
        assertEquals("Case cracked, acid leak", field(save, "remarks"));
        // The two reason_id entries are compared as a set, so the test holds whichever order the
        // ticked ids are sent in.
        assertEquals(new HashSet<>(Arrays.asList("1", "3")), new HashSet<>(Arrays.asList(field(save, "reason_id[0]"), field(save, "reason_id[1]"))));
        assertEquals(MPinSuccessActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void remarksAreNeededToReject() throws Exception {
        NewBatteryBenchTestReasonActivity activity = reasons(backend);

        Screens.tap(((LinearLayout) activity.findViewById(R.id.linear1)).getChildAt(1));
        ((EditText) activity.findViewById(R.id.et1)).setText("   ");
        activity.findViewById(R.id.bt1).performClick();

        told(activity, "Remarks field empty");
        // Validation stops the save before any request is made.
        assertTrue(backend.requestsTo("wpo/test-bench/save").isEmpty());
    }
}
