/*
 * Opens NewUINewClaimDetailsClientActivity through an ActivityController so it can be recreated,
 * and waits until the claim list has an adapter. The tests check the single getRSGClaims fetch,
 * the count label, a row tap handing the claim to NewUIInsuranceClaimDetailsActivity, and the
 * continue button opening it without a claim. They also check how results from that screen close
 * the list, and the vehicle search, including after a rotation.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;
import com.pellezo.power.model.MyTVSClaimDetails;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The client's pending insurance claims, as NewUIDashboardAct's brand tap opens them. */
@RunWith(RobolectricTestRunner.class)
public class NewUINewClaimDetailsClientActivityTest {

    /**
     * answer replaces the claims reply for one test; requestsTo counts the fetches.
     */
    @Rule
    public final Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so aSearchKeptOverARotationWaitsForTheClaims can recreate the same activity.
     */
    private ActivityController<NewUINewClaimDetailsClientActivity> controller;
    private NewUINewClaimDetailsClientActivity screen;

    /** NewUIDashboardAct: an insurance login that orders for a chosen customer taps a brand (choice 0). */
    private void open() throws InterruptedException {
        OrderingTests.login("Customer");
        OrderingTests.insuranceApp(false);
        controller = Robolectric.buildActivity(NewUINewClaimDetailsClientActivity.class, new Intent(app, NewUINewClaimDetailsClientActivity.class)
                .putExtra("claim_type", 0).putExtra("choice", 0)).setup();
        screen = controller.get();
        // The adapter appears only after the claims arrive, so reading the list before this would
        // see nothing.
        Wait.until(() -> claims().getAdapter() != null);
    }

    private RecyclerView claims() {
        // Laying the list out creates the view holders that the tests look up by position.
        return Screens.laidOut(screen.findViewById(R.id.rv1));
    }

    @Test
    public void aPendingClaimIsTakenForTheOrder() throws Exception {
        open();
        assertEquals(1, backend.requestsTo("wpo/getRSGClaims").size());
        // The default reply holds one claim, so the label reads "1 Client".
        assertEquals("1 Client", ((TextView) screen.findViewById(R.id.tv_count)).getText().toString());

        RecyclerView.ViewHolder row = claims().findViewHolderForAdapterPosition(0);
        assertEquals("14/06/2024", ((TextView) row.itemView.findViewById(R.id.tv_date)).getText().toString());
        Screens.tap(row.itemView);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewUIInsuranceClaimDetailsActivity.class.getName(), next.getComponent().getClassName());
        MyTVSClaimDetails claim = next.getParcelableExtra("claim_details");
        assertEquals("RSG-CLM-40211", claim.getClaimId());
        assertEquals("TN09AB1234", claim.getClaimVehicleNUmber());
        // The claim type from the opening intent is passed on unchanged.
        assertEquals(0, next.getIntExtra("claim_type", -1));
    }

    @Test
    public void onlyASavedClaimClosesTheListWithOk() throws Exception {
        open();
        // Continue starts the details screen with no claim, which gives an empty new-claim form.
        screen.findViewById(R.id.bt_continue).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertNull(details.getParcelableExtra("claim_details"));

        // RESULT_CANCELED leaves the list open; only RESULT_OK finishes it and passes RESULT_OK
        // on.
        shadowOf(screen).receiveResult(details, Activity.RESULT_CANCELED, new Intent());
        assertFalse(screen.isFinishing());
        shadowOf(screen).receiveResult(details, Activity.RESULT_OK, new Intent());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void searchNeedsFourLettersAndMatchesTheVehicle() throws Exception {
        // Two claims; the second has no usable date or policy type, yet it is still listed.
        backend.answer("wpo/getRSGClaims", 200, "{\"success\": true, \"data\": ["
                + "{\"mytvs_claim_number\": \"RSG-CLM-40211\", \"mytvs_claim_date\": \"2024-06-14\", \"mytvs_vehicle_number\": \"TN09AB1234\", \"policy_type\": \"NIL DEP\"},"
                + "{\"mytvs_claim_number\": \"RSG-CLM-40388\", \"mytvs_claim_date\": \"0000-00-00\", \"mytvs_vehicle_number\": \"KA05MN4321\", \"policy_type\": null}]}");
        open();
        TextView search = screen.findViewById(R.id.stock_search);

        // Three letters do not filter yet, so both claims remain.
        search.setText("KA0");
        assertEquals(2, claims().getAdapter().getItemCount());
        // Four letters filter on the vehicle number regardless of case, so "ka05" keeps only
        // KA05MN4321.
        search.setText("ka05");
        assertEquals(1, claims().getAdapter().getItemCount());
        assertEquals("RSG-CLM-40388", ((TextView) claims().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_claim_no)).getText().toString());
        // The count label follows the filtered size, not the full list.
        assertEquals("1 Client", ((TextView) screen.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void aSearchKeptOverARotationWaitsForTheClaims() throws Exception {
        open();
        ((TextView) screen.findViewById(R.id.stock_search)).setText("TN09");

        // recreate builds a new instance that fetches again, so the new screen's adapter must be
        // awaited.
        screen = controller.recreate().get();
        Wait.until(() -> claims().getAdapter() != null);

        // The restored search text is applied once the claims arrive, leaving one match.
        assertEquals("TN09", ((TextView) screen.findViewById(R.id.stock_search)).getText().toString());
        assertEquals("1 Client", ((TextView) screen.findViewById(R.id.tv_count)).getText().toString());
    }
}
