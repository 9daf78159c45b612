/*
 * Exercises the outcome screen that follows a failed bench test. Each test builds a claim with the
 * bench tests' helper and sets its warranty type and eligibility. It then opens the screen with
 * the extras the bench screen passes, and taps the buttons under linear1 by their position. The
 * replacement path follows the started activities through the QR scan and the readings screen,
 * then checks the invoice request for claim, customer, sticker and readings. The other tests check
 * the save request's status id, the message shown on refusal, and the closed-job variant that
 * returns to the dashboard.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import static com.pellezo.power.activities.BatteryTests.pick;
import static com.pellezo.power.activities.BatteryTests.sent;
import static com.pellezo.power.activities.BatteryTests.string;
import static com.pellezo.power.activities.PlanningTests.field;
import static com.pellezo.power.activities.PlanningTests.follow;
import static com.pellezo.power.activities.PlanningTests.next;
import static com.pellezo.power.activities.PlanningTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The test bench's outcome for a failed battery: scan a new battery as its replacement, wait for
 * stock, or close the job; and the closed job's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NewBatterySuccessFailiureClaimActivityTest {

    /**
     * A new backend for each test, since JUnit creates a new instance of the class per test
     * method.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        BatteryTests.logIn();
    }

    /** The claim as the bench screen hands it on after its details (warranty type 1 free, 2 discount). */
    private static NewBatterySuccessFailiureClaimActivity outcome(String warrantyType, String eligibility) {
        // Claim id 10021 with status 1. Its mobile number 9840012345 is the value the scan step
        // later searches by.
        NewBatteryUserListModel claim = NewBatteryTestBenchClaimActivityTest.claim("10021", 1);
        claim.setWarranty_type_id(warrantyType);
        claim.setEligiblity(eligibility);
        return open(NewBatterySuccessFailiureClaimActivity.class, new Intent()
                .putExtra("from", string(R.string.test_bench)).putExtra("fromName", string(R.string.bench_test_success))
                .putExtra("list_model", claim));
    }

    /**
     * Returns the child at a position in linear1 cast to Button. The tests use 0 for scan (or home
     * on the closed-job screen), 1 for waiting for stock and 2 for closing the job.
     */
    private static Button action(NewBatterySuccessFailiureClaimActivity activity, int index) {
        return (Button) ((LinearLayout) activity.findViewById(R.id.linear1)).getChildAt(index);
    }

    @Test
    public void aNewBatteryIsScannedAndGivenAsTheReplacement() throws Exception {
        NewBatterySuccessFailiureClaimActivity activity = outcome("1", "Free Replacement");
        // Warranty type 1 shows the free-replacement status and puts the new-battery scan first.
        assertEquals(string(R.string.item_eligible_for_free_replacement), ((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(string(R.string.scan_new_battery), action(activity, 0).getText().toString());

        Screens.tap(action(activity, 0));
        // The tap starts the QR screen, and the test continues on that started activity.
        NewBatteryQRActivity scan = follow(shadowOf(activity).getNextStartedActivity());
        NewBatteryQRActivityTest.detect(scan, "QR-TVB-88101");
        // The claim's customer is looked up by mobile number, then the sticker.
        assertEquals("9840012345", field(sent(backend, "wpo/sub-customer/get"), "search_key"));
        // The scanned code goes out unchanged as encrypted_qr_code.
        assertEquals("QR-TVB-88101", field(sent(backend, "wpo/sticker/scan-for-sale"), "encrypted_qr_code"));

        NewBatteryOCVActivity readings = follow(next(scan));
        // The readings screen shows the scanned battery as "code / name".
        assertEquals("TVB-DIN65 / TVS Din 65 Ah", ((TextView) readings.findViewById(R.id.tv_battery_code_old)).getText().toString());
        // The two picks fill the readings that the invoice request carries below, together with
        // the success tap.
        pick(readings.findViewById(R.id.act1), 2);
        pick(readings.findViewById(R.id.act2), 0);
        readings.findViewById(R.id.bt_success).performClick();

        // The invoice request joins claim id 10021, claim status 1, customer 7301 and the
        // customer's name with the item's QR code and readings, indexed as items[0].
        RecordedRequest replacement = sent(backend, "wpo/customer/sale-invoice/replacement/create");
        assertEquals("10021", field(replacement, "warranty_claim_id"));
        assertEquals("1", field(replacement, "claim_status_id"));
        assertEquals("7301", field(replacement, "sub_customer_id"));
        assertEquals("Ravi Kumar", field(replacement, "name"));
        assertEquals("QR-TVB-88101", field(replacement, "items[0][encrypted_qr_code]"));
        assertEquals("12.8 V", field(replacement, "items[0][ocv]"));
        assertEquals("Good", field(replacement, "items[0][hre]"));
        // On success the screen moves on to the success screen, passing the backend's invoice
        // message as the "message" extra.
        Intent done = next(readings);
        assertEquals(MPinSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("Replacement invoice SI-5014 created", done.getStringExtra("message"));
    }

    @Test
    public void waitingForStockKeepsTheClaimByItsWarrantyType() throws Exception {
        NewBatterySuccessFailiureClaimActivity free = outcome("1", "Free Replacement");
        // With warranty type 1 the info label is hidden. Only a discount claim shows its
        // eligibility text there.
        assertEquals(View.GONE, free.findViewById(R.id.tv_info).getVisibility());
        Screens.tap(action(free, 1));
        // Waiting for stock on warranty type 1 saves status 4.
        assertEquals("4", field(sent(backend, "wpo/test-bench/save"), "status_id"));
        assertEquals(MPinSuccessActivity.class.getName(), next(free).getComponent().getClassName());

        NewBatterySuccessFailiureClaimActivity discount = outcome("2", "30% discount");
        assertEquals(string(R.string.item_eligible_for_discount_claim), ((TextView) discount.findViewById(R.id.tv_status)).getText().toString());
        // The eligibility text is shown inside quotes, with a space on each side.
        assertEquals("\" 30% discount \"", ((TextView) discount.findViewById(R.id.tv_info)).getText().toString());
        Screens.tap(action(discount, 1));
        // Both claims save to the same path. The test waits for a second save before it checks the
        // one made for type 2.
        Wait.until(() -> backend.requestsTo("wpo/test-bench/save").size() >= 2);
        RecordedRequest save = sent(backend, "wpo/test-bench/save");
        // Warranty type 2 saves status 5 for the same claim id 10021.
        assertEquals("5", field(save, "status_id"));
        assertEquals("10021", field(save, "warranty_claim_id"));
    }

    @Test
    public void closingTheJobSendsTheRemarks() throws Exception {
        NewBatterySuccessFailiureClaimActivity activity = outcome("1", "Free Replacement");

        // The third action opens a popup whose text field takes the remarks.
        Screens.tap(action(activity, 2));
        ((EditText) inPopup(R.id.tv_pop2_tv2)).setText("Customer declined replacement");
        inPopup(R.id.bt_popup2_bt2).performClick();

        RecordedRequest save = sent(backend, "wpo/test-bench/save");
        // Closing the job saves status 11 with the typed remarks.
        assertEquals("11", field(save, "status_id"));
        assertEquals("Customer declined replacement", field(save, "remarks"));
        assertEquals(MPinSuccessActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void aRefusedSaveStaysWithTheMessage() throws Exception {
        // A refusal whose errors field is an array; the test expects that array's JSON text to be
        // shown as it is.
        backend.answer("wpo/test-bench/save", 200, "{\"success\": false, \"errors\": [\"Claim already closed\"]}");
        NewBatterySuccessFailiureClaimActivity activity = outcome("1", "Free Replacement");

        Screens.tap(action(activity, 1));
        BatteryTests.told(activity, "[\"Claim already closed\"]");
        // A refused save starts no next screen, so the user stays on the outcome screen.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }

    @Test
    public void theClosedJobGoesHome() throws Exception {
        // Opened with the error string as "from" and no claim, which gives the closed-job variant
        // of the screen.
        NewBatterySuccessFailiureClaimActivity activity = open(NewBatterySuccessFailiureClaimActivity.class, new Intent()
                .putExtra("from", string(R.string.error)).putExtra("fromName", string(R.string.bench_test_success)));

        assertEquals(string(R.string.job_closed), ((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
        Screens.tap(action(activity, 0));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardAct.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP removes the activities above the dashboard from the back stack when it is
        // reached.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
