/*
 * Robolectric tests of the claim form for one invoice's lines, opened with the extras that the
 * invoice list passes. Opening the form loads the invoice's parts, and the test waits until the
 * header, one line and the submit row are shown. Tapping a line opens a panel where a type, a
 * value and remarks are entered and added. Tapping the submit row sends every added claim and then
 * opens the success screen. Values that are not allowed, and a submit with no claims added, are
 * turned away with a message and nothing is sent.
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A customer claims on the lines of an own invoice, as ClaimAddNewListActivity opens the form. */
@RunWith(RobolectricTestRunner.class)
public class ClaimAddnewDetailsActivityTest {

    /**
     * The rule's backend gets the parts request when the form opens and the createClaims request
     * on submit.
     */
    @Rule
    public final Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();
    private ClaimAddnewDetailsActivity screen;

    /** ClaimAddNewListActivity.intent: the tapped invoice of GetWPOCustomerClaimsDetails. */
    private void open() throws InterruptedException {
        Session.customer();
        // These are the extras ClaimAddNewListActivity puts on its intent, including the invoice
        // date with its time and the amount as a string.
        Intent intent = new Intent(app, ClaimAddnewDetailsActivity.class).putExtra("sales_id", "SO-24-01102")
                .putExtra("invoice_id", "INV-24-07781").putExtra("invoice_date", "2024-06-12 10:45:00")
                .putExtra("amount", "4720.00").putExtra("from", "New Claims");
        // types_values is only filled once the claim types have loaded, so the wait needs it as
        // well as the three rows.
        screen = Robolectric.buildActivity(ClaimAddnewDetailsActivity.class, intent).setup().get();
        // Header, the invoice's line, and the submit row.
        Wait.until(() -> screen.types_values != null && rows().getAdapter().getItemCount() == 3);
    }

    private RecyclerView rows() {
        // The list is laid out on each call so each position has a view holder to tap.
        return Screens.laidOut(screen.findViewById(R.id.rv1));
    }

    private void tapRow(int position) {
        Screens.tap(rows().findViewHolderForAdapterPosition(position).itemView);
    }

    private void set(int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Fills in the panel's type, value and remarks, then taps add; idling the main looper lets its
     * message or the closing of the panel show up.
     */
    private void add(String type, String value, String remarks) {
        set(R.id.at_claim_type_lt_new, type);
        set(R.id.et_claim_reason_lt_new, value);
        set(R.id.et_claim_reason_lt_1_new, remarks);
        screen.findViewById(R.id.bt_claim_add_lt_new).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shows(String text) {
        return OrderingTests.shownTexts(screen).contains(text);
    }

    @Test
    public void aShortSuppliedLineIsClaimedAndSubmitted() throws Exception {
        open();
        String sent = backend.requestsTo("tvs/Service.asmx").get(0).getBody().readUtf8();
        assertTrue(sent, sent.contains("GetWPOCustomerClaimsPartsDetails") && sent.contains("INV-24-07781"));

        // Row 0 is the header and row 2 is submit, so row 1 is the invoice's only line, and its
        // panel shows the code and name on two lines.
        tapRow(1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cl_claim_overall_new).getVisibility());
        assertEquals("BRK-2201\nBrake Pad Front", ((TextView) screen.findViewById(R.id.cl_claim_overall_new).findViewById(R.id.tv_invoice)).getText().toString());
        // A quantity of 1 short is accepted, which closes the panel.
        add("Short Supply of Items", "1", "One pad short");
        assertEquals(View.GONE, screen.findViewById(R.id.cl_claim_overall_new).getVisibility());
        tapRow(2);
        // Submit sends the claims and closes the screen when it is answered; the wait ends there.
        Wait.until(screen::isFinishing);

        // The request body is JSON, and the claim for this line is the first entry in its data
        // array.
        JSONObject line = new JSONObject(backend.requestsTo("sprint/createClaims").get(0).getBody().readUtf8()).getJSONArray("data").getJSONObject(0);
        assertEquals("BRK-2201", line.getString("item_code"));
        // The picked type is sent as this code and not as its label.
        assertEquals("4", line.getString("claim_type"));
        assertEquals("1", line.getString("return_quantity"));
        assertEquals("C10045", line.getString("customer_code"));
        assertEquals("4720.00", line.getString("invoice_amount"));
        assertEquals("One pad short", line.getString("remarks"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MPinSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("NewClaim", next.getStringExtra("from"));
    }

    @Test
    public void onlyAListedTypeWithAValueInItsLimitIsTaken() throws Exception {
        open();
        tapRow(1);

        // A type that is not in the loaded list is refused. Screens.snackGone runs between
        // attempts so a message left by the last attempt is not what the next check reads.
        add("Damage", "1", "");
        assertTrue(shows(screen.getString(R.string.kindly_select_claim_type)));
        Screens.snackGone();
        // A quantity must be a whole number, so 1.5 is refused.
        add("Short Supply of Items", "1.5", "");
        assertTrue(shows("Kindly Enter a Valid Quantity"));
        Screens.snackGone();
        // A tax difference of 28 is refused as more than the product's tax, and the panel stays
        // open for another try.
        add("Tax Difference", "28", "");
        assertTrue(shows("Tax Difference should not be greater than product tax"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cl_claim_overall_new).getVisibility());
    }

    @Test
    public void submittingWithNoLineClaimedSendsNothing() throws Exception {
        open();

        // Submit with no added claim shows only a message, and createClaims is never called.
        tapRow(2);
        Wait.until(() -> shows("No Items Choosen to Proceed"));

        assertTrue(shows("No Items Choosen to Proceed"));
        assertEquals(0, backend.requestsTo("sprint/createClaims").size());
    }
}
