/*
 * Checks the HD customer's trace screen. Each test opens it with CatalogueTestSupport.open, waits
 * until the branches fetched from sprint/deliverylocation reach the dropdown, fills the claim
 * number and branch, and presses done. A branch picked from the list, or typed to match a listed
 * name, goes on to NewCustomerCartConfirmationActivity with its id and address; a blank claim or
 * an unlisted branch is refused with a toast.
 */
package com.pellezo.power.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.pellezo.power.activities.CatalogueTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The claim number and delivery branch an HD customer gives before the cart's confirmation
 * (NewCustomerCartActivity's continue for customer_group_type "HD").
 */
@RunWith(RobolectricTestRunner.class)
public class NewVehicleOrderTraceActivityTest {

    /**
     * As a JUnit rule, the backend wraps each test.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Session.customer();
    }

    /**
     * Waits twice: once for the branch request and once for the adapter, because the request alone
     * does not mean the dropdown is filled.
     */
    private static NewVehicleOrderTraceActivity openTrace(Backend backend) throws InterruptedException {
        NewVehicleOrderTraceActivity activity = open(NewVehicleOrderTraceActivity.class, new Intent().putExtra("from", "new"),
                () -> backend.requestsTo("sprint/deliverylocation").size() > 0);
        Wait.until(() -> ((AutoCompleteTextView) activity.findViewById(R.id.act_request_quote_deliver_location)).getAdapter() != null);
        return activity;
    }

    /**
     * Idles the main looper after showDropDown so the popup list exists before a row is selected.
     * performCompletion then takes the row as a tap would.
     */
    private static void pickBranch(NewVehicleOrderTraceActivity activity, int position) {
        AutoCompleteTextView branch = activity.findViewById(R.id.act_request_quote_deliver_location);
        branch.showDropDown();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        branch.setListSelection(position);
        branch.performCompletion();
    }

    @Test
    public void aClaimNumberAndAPickedBranchGoOnToTheConfirmation() throws Exception {
        NewVehicleOrderTraceActivity activity = openTrace(backend);

        ((EditText) activity.findViewById(R.id.act_request_quote_claim_no)).setText("CLM-88213");
        // Row 1 is the Coimbatore branch in the backend's answer; it fills the address below and
        // passes id 27 on.
        pickBranch(activity, 1);
        assertEquals("8 Avinashi Road, Coimbatore 641018",
                ((EditText) activity.findViewById(R.id.et_request_quote_deliver_address)).getText().toString());
        activity.findViewById(R.id.bt_done).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewCustomerCartConfirmationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("new", next.getStringExtra("from"));
        assertEquals("CLM-88213", next.getStringExtra("claim_no"));
        assertEquals("27", next.getStringExtra("branch_id"));
        assertEquals("8 Avinashi Road, Coimbatore 641018", next.getStringExtra("delivery_loaction"));
        // The claim number is also kept in loginPreference, not only passed as an extra.
        assertEquals("CLM-88213", activity.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("claim_no", ""));
    }

    @Test
    public void aTypedBranchOfTheListGoesOnWithItsOwnId() throws Exception {
        NewVehicleOrderTraceActivity activity = openTrace(backend);

        ((EditText) activity.findViewById(R.id.act_request_quote_claim_no)).setText("CLM-88213");
        ((AutoCompleteTextView) activity.findViewById(R.id.act_request_quote_deliver_location)).setText("Coimbatore", false);
        ((EditText) activity.findViewById(R.id.et_request_quote_deliver_address)).setText("8 Avinashi Road, Coimbatore 641018");
        Screens.tap(activity.findViewById(R.id.bt_done));

        assertEquals("27", shadowOf(activity).getNextStartedActivity().getStringExtra("branch_id"));
    }

    @Test
    public void aMissingClaimNumberOrATypedBranchIsRefused() throws Exception {
        NewVehicleOrderTraceActivity activity = openTrace(backend);

        // The claim check comes first, so with both fields empty only the claim toast shows.
        activity.findViewById(R.id.bt_done).performClick();
        assertEquals(activity.getString(R.string.claim_number_cannot_blank), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.act_request_quote_claim_no)).setText("CLM-88213");
        ((AutoCompleteTextView) activity.findViewById(R.id.act_request_quote_deliver_location)).setText("Madurai", false);
        ((EditText) activity.findViewById(R.id.et_request_quote_deliver_address)).setText("3 Town Hall Road");
        activity.findViewById(R.id.bt_done).performClick();
        assertEquals("Pick Location from dropdown", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
