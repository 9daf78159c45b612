/*
 * Tests the claim detail screen, where one claim's lines sit in an expandable list and, depending
 * on the role, are verified and then approved, rejected or submitted. open() logs in with a role,
 * starts the screen with the extras a claim list passes for claim 311, and waits until the lines
 * arrive or a toast appears. verify() taps a line to open its popup, types a value and submits it,
 * using tapRow, which treats group headers and lines differently. resultScreen waits for the
 * screen to finish and returns the result screen it started. The bodies sent to updateClaimDetails
 * or updatePickerDetails are parsed as JSON to check what was sent.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A claim's lines, verified and approved or rejected, as ClaimsAct's manage tab opens them. */
@RunWith(RobolectricTestRunner.class)
public class ManageClaimDetailActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();
    private ManageClaimDetailActivity screen;

    /** ClaimsAct.intent(...) for the first claim of listClaims. */
    private void open(String role, String from) throws InterruptedException {
        // The role decides which buttons show: Distribution gets approve and reject, Picker a
        // SUBMIT button alone, Customer neither.
        OrderingTests.login(role);
        // These extras are what a claim list passes for claim 311; of them only claim_id is
        // checked again, in the update request.
        Intent intent = new Intent(app, ManageClaimDetailActivity.class).putExtra("from", from).putExtra("claim_id", "311")
                .putExtra("customer_code", "C10045").putExtra("customer_mobile", "9876543210").putExtra("customer_name", "Sri Ganesh Auto Parts")
                .putExtra("invoice_number", "INV-24-07781").putExtra("sales_id", "SO-24-01102").putExtra("invoice_date", "12/06/2024")
                .putExtra("invoice_amount", "5310.00").putExtra("claim_status", "Initiated");
        screen = Robolectric.buildActivity(ManageClaimDetailActivity.class, intent).setup().get();
        // Either the lines arrive or a toast reports a failed load; waiting on both lets the
        // failure test use open too.
        Wait.until(() -> lines().getExpandableListAdapter() != null || ShadowToast.getLatestToast() != null);
    }

    private ExpandableListView lines() {
        return Screens.laidOut(screen.findViewById(R.id.ex1));
    }

    /** Taps the row at this place of the shown list (group headers and lines). */
    private void tapRow(int flatPosition) {
        ExpandableListView list = lines();
        // getChildAt counts from the first visible child, which equals the flat position only
        // while the list is not scrolled.
        View row = list.getChildAt(flatPosition);
        assertTrue(row.isShown());
        // Group items are Strings: a header goes through performItemClick so the list expands or
        // collapses it, while a line row is clicked directly so its own listener opens the entry
        // popup.
        if (list.getItemAtPosition(flatPosition) instanceof String) {
            list.performItemClick(row, flatPosition, list.getItemIdAtPosition(flatPosition));
        } else {
            row.performClick();
        }
    }

    /** Opens a line, enters the verified value and submits it; the popup closes after 2 s. */
    private void verify(int flatPosition, String value) throws InterruptedException {
        tapRow(flatPosition);
        ((TextView) screen.findViewById(R.id.et_claim_reason_lt)).setText(value);
        screen.findViewById(R.id.bt_claim_add_lt).performClick();
        // The popup's close is delayed by 2 s; advancing the main looper by that much runs it
        // before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private Intent resultScreen() throws InterruptedException {
        // The screen finishes once the update answer is handled, so this waits for that and then
        // takes the result screen it started.
        Wait.until(screen::isFinishing);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void approvingSendsEachVerifiedLine() throws Exception {
        open("Distribution", "manage_claims");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_reject).getVisibility());

        verify(1, "2");
        tapRow(2);
        verify(3, "30");
        screen.findViewById(R.id.bt_approve).performClick();
        Intent next = resultScreen();

        JSONObject sent = new JSONObject(backend.requestsTo("sprint/updateClaimDetails").get(0).getBody().readUtf8());
        assertEquals("Approved", sent.getJSONArray("claim_status").getJSONObject(0).getString("status"));
        assertEquals("311", sent.getJSONArray("claim_status").getJSONObject(0).getString("claim_id"));
        JSONArray lines = sent.getJSONArray("claim_details");
        assertEquals(2, lines.length());
        // Lines may come in either order; each must carry only its own verified value,
        // return_quantity 2 for 901 and price_difference 30 for 902, with the other field empty.
        for (int i = 0; i < 2; i++) {
            JSONObject line = lines.getJSONObject(i);
            assertEquals(line.getString("claim_details_id").equals("901") ? "2" : "", line.getString("return_quantity"));
            assertEquals(line.getString("claim_details_id").equals("902") ? "30" : "", line.getString("price_difference"));
        }
        assertEquals(MPinSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("success", next.getStringExtra("result"));
        assertEquals("Claim updated successfully", next.getStringExtra("message"));
    }

    @Test
    public void everyLineIsVerifiedWithinWhatWasClaimedBeforeApproval() throws Exception {
        open("Distribution", "manage_claims");

        // Approving before every line is verified is refused with a toast.
        screen.findViewById(R.id.bt_approve).performClick();
        assertEquals("You have missed out few parts to verify in the list. Kindly check all the parts.", ShadowToast.getTextOfLatestToast());
        tapRow(1);
        ((TextView) screen.findViewById(R.id.et_claim_reason_lt)).setText("3");
        screen.findViewById(R.id.bt_claim_add_lt).performClick();
        assertEquals("Quantity should not be greater than returned quantity", ShadowToast.getTextOfLatestToast());

        assertEquals(0, backend.requestsTo("sprint/updateClaimDetails").size());
    }

    @Test
    public void rejectingNeedsRemarksAndSendsThem() throws Exception {
        backend.answer("sprint/updateClaimDetails", 200, "{\"success\": false, \"message\": \"Claim already settled\"}");
        open("Distribution", "manage_claims");

        // Reject reuses the line popup's text field and add button for the remarks.
        screen.findViewById(R.id.bt_reject).performClick();
        screen.findViewById(R.id.bt_claim_add_lt).performClick();
        assertEquals("Reject Remarks cannot be empty", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.et_claim_reason_lt)).setText("Parts not returned");
        screen.findViewById(R.id.bt_claim_add_lt).performClick();
        Intent next = resultScreen();

        // A rejection carries the remarks in claim_status and sends no lines, and the failed
        // result passes on the server's message.
        JSONObject sent = new JSONObject(backend.requestsTo("sprint/updateClaimDetails").get(0).getBody().readUtf8());
        JSONObject status = sent.getJSONArray("claim_status").getJSONObject(0);
        assertEquals("Rejected", status.getString("status"));
        assertEquals("Parts not returned", status.getString("rejected_remarks"));
        assertEquals(0, sent.getJSONArray("claim_details").length());
        assertEquals("failed", next.getStringExtra("result"));
        assertEquals("Claim already settled", next.getStringExtra("message"));
    }

    @Test
    public void approvingAfterAClosedRejectSendsAnApproval() throws Exception {
        open("Distribution", "manage_claims");
        Screens.tap(screen.findViewById(R.id.bt_reject));
        // Closing the reject popup with iv_close_lt must leave the screen approving, so the later
        // approve still sends Approved with both lines.
        Screens.tap(screen.findViewById(R.id.iv_close_lt));

        verify(1, "2");
        tapRow(2);
        verify(3, "30");
        Screens.tap(screen.findViewById(R.id.bt_approve));
        resultScreen();

        JSONObject sent = new JSONObject(backend.requestsTo("sprint/updateClaimDetails").get(0).getBody().readUtf8());
        assertEquals("Approved", sent.getJSONArray("claim_status").getJSONObject(0).getString("status"));
        assertEquals(2, sent.getJSONArray("claim_details").length());
    }

    @Test
    public void claimLinesThatFailToLoadCannotBeApproved() throws Exception {
        backend.answer("sprint/listClaimDetails", 200, "{\"success\": false}");
        open("Distribution", "manage_claims");

        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // isShown is false if the button or any parent is hidden.
        assertFalse(screen.findViewById(R.id.bt_approve).isShown());
    }

    @Test
    public void aPickerSubmitsTheVerifiedLines() throws Exception {
        open("Picker", "picker_claims");
        // For a Picker the approve button is relabelled SUBMIT and reject is gone.
        assertEquals("SUBMIT", ((TextView) screen.findViewById(R.id.bt_approve)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.bt_reject).getVisibility());

        verify(1, "1");
        tapRow(2);
        verify(3, "40");
        screen.findViewById(R.id.bt_approve).performClick();
        Intent next = resultScreen();

        // Picker submissions go to updatePickerDetails and never to updateClaimDetails, and the
        // result screen is told which screen it came from.
        JSONObject sent = new JSONObject(backend.requestsTo("sprint/updatePickerDetails").get(0).getBody().readUtf8());
        assertEquals(2, sent.getJSONArray("claim_details").length());
        assertEquals("ManageClaimDetailActivity", next.getStringExtra("from"));
        assertEquals(0, backend.requestsTo("sprint/updateClaimDetails").size());
    }

    @Test
    public void aPickerSubmitTheServerRefusesIsShownAsFailed() throws Exception {
        // The server refuses with HTTP 200 and success false; the result screen still opens,
        // marked failed.
        backend.answer("sprint/updatePickerDetails", 200, "{\"success\": false, \"message\": \"Claim already settled\"}");
        open("Picker", "picker_claims");

        verify(1, "1");
        tapRow(2);
        verify(3, "40");
        Screens.tap(screen.findViewById(R.id.bt_approve));

        assertEquals("failed", resultScreen().getStringExtra("result"));
    }

    @Test
    public void aCustomerOnlySeesTheLines() throws Exception {
        open("Customer", "manage_claims");

        assertEquals(View.GONE, screen.findViewById(R.id.bt_approve).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.bt_reject).getVisibility());
        // In a customer's line row the iv1 view is hidden too, and the quantities read supplied /
        // damaged.
        assertEquals(View.GONE, lines().getChildAt(1).findViewById(R.id.iv1).getVisibility());
        assertEquals("Supplied Quantity / Damaged Quantity : 4 / 2", ((TextView) lines().getChildAt(1).findViewById(R.id.tv_quantity)).getText().toString());
        // Nothing is submitted, so no screen is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
