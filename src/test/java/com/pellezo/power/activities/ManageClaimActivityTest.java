/*
 * Checks the customer's claim list screen against the stubbed backend under Robolectric. open()
 * sets a customer session, builds the screen with from = manage_claims and polls until the list
 * has an adapter. The tests then read the listClaims request, the rows shown and the intent
 * started by a tap or by back. The failure test repeats these steps by hand and waits for a toast
 * instead of an adapter.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A customer's own claims, as DashboardActivity's "Manage Claims" tile opens them. */
@RunWith(RobolectricTestRunner.class)
public class ManageClaimActivityTest {

    /**
     * Records each request for requestsTo and replies with its default answers unless a test sets
     * one with answer.
     */
    @Rule
    public final Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();
    private ManageClaimActivity screen;

    private void open() throws InterruptedException {
        Session.customer();
        screen = Robolectric.buildActivity(ManageClaimActivity.class,
                new Intent(app, ManageClaimActivity.class).putExtra("from", "manage_claims")).setup().get();
        // The list gets its adapter only once the answer is in, after setup() returns, so this
        // polls instead of checking at once.
        Wait.until(() -> claims().getAdapter() != null);
    }

    private RecyclerView claims() {
        return Screens.laidOut(screen.findViewById(R.id.rv1));
    }

    @Test
    public void theCustomersClaimsOpenTheirDetails() throws Exception {
        open();

        // The body is multipart form data, so the field name and the value C10045 are looked for
        // separately; passing sent as the message prints the whole body on failure.
        String sent = backend.requestsTo("sprint/listClaims").get(0).getBody().readUtf8();
        assertTrue(sent, sent.contains("name=\"customer_code\"") && sent.contains("C10045"));
        // The heading puts the claim count before the title: two claims give 2 Manage Claims.
        assertEquals("2 Manage Claims", ((TextView) screen.findViewById(R.id.lable1)).getText().toString());
        RecyclerView.ViewHolder second = claims().findViewHolderForAdapterPosition(1);
        assertEquals("CLM-24-00298", ((TextView) second.itemView.findViewById(R.id.tv_claimid)).getText().toString());
        assertEquals("Approved", ((TextView) second.itemView.findViewById(R.id.tv_order)).getText().toString());
        Screens.tap(second.itemView);

        // The detail screen receives the numeric id 298, not the shown id CLM-24-00298, and the
        // date as 28-May-2024.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ManageClaimDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("298", next.getStringExtra("claim_id"));
        assertEquals("28-May-2024", next.getStringExtra("invoice_date"));
        assertEquals("Approved", next.getStringExtra("claim_status"));
    }

    @Test
    public void aListThatFailsToLoadSaysSo() throws Exception {
        // Set before the screen is built so the first listClaims call gets it; HTTP 200 with
        // success false is enough for the error toast.
        backend.answer("sprint/listClaims", 200, "{\"success\": false}");
        Session.customer();
        screen = Robolectric.buildActivity(ManageClaimActivity.class,
                new Intent(app, ManageClaimActivity.class).putExtra("from", "manage_claims")).setup().get();
        Wait.until(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backGoesToTheHomeTiles() throws Exception {
        open();

        screen.onBackPressed();

        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), home.getComponent().getClassName());
        // Checked as a bit, as other flags may be set too.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());
    }
}
