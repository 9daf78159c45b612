/*
 * Tests of the form where staff raise claims against an invoice's lines. open() sends the extras
 * ClaimsAct would. It then waits until the claim types (types_values) are loaded and the invoice's
 * two lines are listed, and lets the 4 s loading cover expire. claimLine taps a row, fills the
 * claim popup and adds it; submit then posts each added claim as an entry of "data" to
 * sprint/createClaims. Amounts above the supplied quantity or the unit price are refused in the
 * popup, and nothing is posted.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;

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
import static org.robolectric.Shadows.shadowOf;

/** Staff raise a claim on an invoice's lines, as ClaimsAct opens the form. */
@RunWith(RobolectricTestRunner.class)
public class NewCustomerClaimAddnewDetailsActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /**
     * Shared by the helpers and assigned in open(), so open() must run before lines(), set() or
     * claimLine().
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private NewCustomerClaimAddnewDetailsActivity screen;

    /** ClaimsAct.intent: the tapped invoice of createClaimsList. */
    private void open() throws InterruptedException {
        // Claims are a staff flow, so the session is switched before the screen starts.
        Session.staff();
        Intent intent = new Intent(app, NewCustomerClaimAddnewDetailsActivity.class)
                .putExtra("sales_id", "SO-24-01102").putExtra("warehouse", "WH-CHN").putExtra("invoice_id", "INV-24-07781")
                .putExtra("invoice_date", "2024-06-12 10:45:00").putExtra("amount", "5310.00")
                .putExtra("cus_id", "C10045").putExtra("cus_name", "Sri Ganesh Auto Parts").putExtra("from", "");
        screen = Robolectric.buildActivity(NewCustomerClaimAddnewDetailsActivity.class, intent).setup().get();
        // Both the claim types and the invoice lines arrive asynchronously, and the popup needs
        // both before a claim can be filled.
        Wait.until(() -> screen.types_values != null && lines() != null && lines().getAdapter().getItemCount() == 2);
        // The loading cover stays 4 s after the lines are shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private RecyclerView lines() {
        RecyclerView list = screen.findViewById(R.id.rv1);
        // Returns null until the adapter is attached, which lets open() keep polling; laidOut
        // makes row holders available.
        return list.getAdapter() == null ? null : Screens.laidOut(list);
    }

    private void set(int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Opens a line, picks the claim type and fills the popup's fields, then taps Add. */
    private void claimLine(int line, String type, String value, String remarks) {
        // Tapping the row opens the claim popup whose fields are filled next.
        Screens.tap(lines().findViewHolderForAdapterPosition(line).itemView);
        set(R.id.at_claim_type_lt_new, type);
        set(R.id.et_claim_reason_lt_new, value);
        set(R.id.et_claim_reason_lt_1_new, remarks);
        // Add checks the value against the line before keeping the claim.
        screen.findViewById(R.id.bt_claim_add_lt_new).performClick();
    }

    @Test
    public void aDamagedQuantityIsClaimedForTheInvoiceLine() throws Exception {
        open();
        assertEquals("INV-24-07781", ((TextView) screen.findViewById(R.id.tv_invoice_id)).getText().toString());
        // The invoice_date extra includes a time, but only the date part is shown.
        assertEquals("2024-06-12", ((TextView) screen.findViewById(R.id.tv_date)).getText().toString());

        claimLine(0, "Damage Return", "2", "Cracked in transit");
        // The label counts claimed lines, and one claim has been added.
        assertEquals("1 Invoices Selected", ((TextView) screen.findViewById(R.id.tv_count)).getText().toString());
        screen.findViewById(R.id.bt_submit).performClick();
        // The screen finishes only after the server accepted the claims.
        Wait.until(() -> screen.isFinishing());

        // The item code and supplied quantity (4) come from the Backend's default invoice lines;
        // "Damage Return" is sent as claim type "3".
        JSONObject line = new JSONObject(backend.requestsTo("sprint/createClaims").get(0).getBody().readUtf8()).getJSONArray("data").getJSONObject(0);
        assertEquals("BRK-2201", line.getString("item_code"));
        assertEquals("3", line.getString("claim_type"));
        // For a quantity claim, the popup's value field is sent as return_quantity.
        assertEquals("2", line.getString("return_quantity"));
        assertEquals("4", line.getString("supplied_quantity"));
        assertEquals("C10045", line.getString("customer_code"));
        assertEquals("WH-CHN", line.getString("warehouse"));
        assertEquals("Cracked in transit", line.getString("remarks"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MPinSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("NewClaim", next.getStringExtra("from"));
    }

    @Test
    public void aClaimAboveWhatWasSuppliedOrPaidIsRefusedAndNothingIsSent() throws Exception {
        open();

        // 5 exceeds the supplied quantity of 4, so Add is refused.
        claimLine(0, "Damage Return", "5", "");
        assertEquals("Quantity should not be greater than supplied quantity", ShadowToast.getTextOfLatestToast());
        set(R.id.at_claim_type_lt_new, "Price Difference");
        set(R.id.et_claim_reason_lt_new, "1200");
        // A price difference is checked against the line's unit price, and 1200 is refused.
        screen.findViewById(R.id.bt_claim_add_lt_new).performClick();
        assertEquals("Amount should not be greater than unit price", ShadowToast.getTextOfLatestToast());
        // After a refusal the popup stays open so the entry can be corrected.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cl_claim_overall_new).getVisibility());

        screen.findViewById(R.id.bt_submit).performClick();
        // Both entries were refused, so submit has nothing to send and only warns.
        Wait.until(() -> "No Items Choosen to Proceed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No Items Choosen to Proceed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.requestsTo("sprint/createClaims").size());
    }

    @Test
    public void aClaimTheServerRefusesKeepsTheForm() throws Exception {
        // The server answers with success false, which the screen must treat as a failure.
        backend.answer("sprint/createClaims", 200, "{\"success\": false, \"message\": \"Invoice already claimed\"}");
        open();

        // A misc claim is accepted with an empty value and only a remark.
        claimLine(1, "Misc Claims", "", "Carton missing");
        screen.findViewById(R.id.bt_submit).performClick();
        // The expected toast text ends with a space and must match exactly.
        Wait.until(() -> "Something Went Wrong ".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Something Went Wrong ", ShadowToast.getTextOfLatestToast());
        // On failure the form stays open and no success screen starts, so the claim can be
        // resubmitted.
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
