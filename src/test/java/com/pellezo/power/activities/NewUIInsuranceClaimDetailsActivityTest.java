/*
 * Runs NewUIInsuranceClaimDetailsActivity under Robolectric for a logged-in customer with the
 * insurance-app flag off, opened with a claim type and either a picked claim or none. Each test
 * fills in or reads the form and presses confirm. It then checks what reached the claim-status
 * path, what DBHelper holds for that customer and claim type, and which screen, dialog or result
 * follows. open must run first, because text, confirm and asked all read the screen field it sets,
 * while savedClaims reads the database directly.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.MyTVSClaimDetails;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The insurance claim of the new UI, as the pending-claims list or a brand tap opens it. */
@RunWith(RobolectricTestRunner.class)
public class NewUIInsuranceClaimDetailsActivityTest {

    /**
     * Tests that call answer replace the reply for one path before the screen opens; requestsTo
     * and requests read back what the screen sent.
     */
    @Rule
    public final Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by open; every view helper below dereferences it.
     */
    private NewUIInsuranceClaimDetailsActivity screen;

    /** NewUINewClaimDetailsClientActivity.intent: a claim type, the dashboard's choice and the picked claim (or none). */
    private void open(int claimType, MyTVSClaimDetails picked) {
        // The session and app flag must be in place before setup(), which runs onCreate through
        // onResume with whatever state exists at that moment.
        OrderingTests.login("Customer");
        OrderingTests.insuranceApp(false);
        // choice is always 0 here; picked may be null, and
        // aNewClaimStartsTodayAndNeedsAFullClaimNumber passes null to get an empty form.
        screen = Robolectric.buildActivity(NewUIInsuranceClaimDetailsActivity.class, new Intent(app, NewUIInsuranceClaimDetailsActivity.class)
                .putExtra("claim_type", claimType).putExtra("choice", 0).putExtra("claim_details", picked)).setup().get();
    }

    /**
     * The date is in dd/MM/yyyy and nildepretation is 1, which the first test expects to see as a
     * ticked check_box and later as a stored 1.
     */
    private static MyTVSClaimDetails pendingClaim() {
        MyTVSClaimDetails claim = new MyTVSClaimDetails();
        claim.setClaimId("RSG-CLM-40211");
        claim.setClaimDate("14/06/2024");
        claim.setClaimVehicleNUmber("TN09AB1234");
        claim.setNildepretation(1);
        return claim;
    }

    /**
     * Throws if the id is absent or is not a TextView, so a changed layout fails loudly here.
     */
    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The wait ends on any of three outcomes: the screen finishing after a save, the open-claim
     * dialog, or a shown text containing "already closed"; callers assert which one happened.
     */
    private void confirm() throws InterruptedException {
        screen.findViewById(R.id.btn_confirm).performClick();
        Wait.until(() -> screen.isFinishing() || asked() != null
                || OrderingTests.shownTexts(screen).stream().anyMatch(shown -> shown.contains("already closed")));
    }

    /** The confirmation the screen shows for a claim that is still open. */
    private Dialog asked() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog counts only while it is showing and has bt1, so a stale or unrelated dialog
        // does not end confirm's wait.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.bt1) != null ? dialog : null;
    }

    private ArrayList<MyTVSClaimDetails> savedClaims(int type) {
        // Rows are filtered by the current customer code and the given claim type, so a save under
        // another type is not seen.
        return new DBHelper(app).getClaimDetails(OrderingTests.customerCode(), type);
    }

    @Test
    public void aPickedClaimIsSavedAndTheBrandsPartsOpen() throws Exception {
        // NewUIDashboardAct records the tapped brand before it opens the claim screens.
        new DBHelper(app).insertRecentItems("recent_item_zero", "TVS Girling", "");
        // The brand row must exist before open, because the screen later hands the brand name on
        // as the "name" extra.
        open(0, pendingClaim());
        assertEquals("RSG-CLM-40211", text(R.id.et_claim_no));
        assertEquals("14/06/2024", text(R.id.tv_claim_date));
        assertTrue(((CheckBox) screen.findViewById(R.id.check_box)).isChecked());

        confirm();

        // The claim number must travel in the status request body before anything is saved.
        assertTrue(backend.requestsTo("wpo/getRSG-claim/number-status").get(0).getBody().readUtf8().contains("RSG-CLM-40211"));
        MyTVSClaimDetails saved = savedClaims(0).get(0);
        assertEquals("RSG-CLM-40211", saved.getClaimId());
        // The shown 14/06/2024 is stored as 14-06-2024, so the slashes become dashes on save.
        assertEquals("14-06-2024", saved.getClaimDate());
        assertEquals("TN09AB1234", saved.getClaimVehicleNUmber());
        assertEquals(1, (int) saved.getNildepretation());
        // After the save the screen moves straight to the brand's parts, with from=newBrands and
        // the recorded brand name.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewUICustomerOrdersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("TVS Girling", next.getStringExtra("name"));
        assertEquals("newBrands", next.getStringExtra("from"));
    }

    @Test
    public void anOpenClaimIsSavedOnlyOnceTheUserAgrees() throws Exception {
        // A claim_status of 0 marks the claim as still open, which makes the screen ask before
        // saving.
        backend.answer("wpo/getRSG-claim/number-status", 200, "{\"success\": true, \"claim_status\": 0}");
        open(2, pendingClaim());

        confirm();
        Dialog ask = asked();
        assertEquals(app.getString(R.string.are_you_sure_want_claim), ((TextView) ask.findViewById(R.id.tv1)).getText().toString());
        // Nothing is written while the dialog waits for an answer.
        assertEquals(0, savedClaims(0).size());
        ask.findViewById(R.id.bt1).performClick();

        assertEquals("RSG-CLM-40211", savedClaims(0).get(0).getClaimId());
        // RESULT_OK is what NewUINewClaimDetailsClientActivity waits for before it closes itself.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aClosedClaimIsNotSaved() throws Exception {
        // A claim_status of 1 marks the claim as closed; the message is formatted with the claim
        // number.
        backend.answer("wpo/getRSG-claim/number-status", 200, "{\"success\": true, \"claim_status\": 1}");
        open(1, pendingClaim());

        confirm();

        assertTrue(OrderingTests.shownTexts(screen).contains(app.getString(R.string.claim_already_closed, "RSG-CLM-40211")));
        assertEquals(0, savedClaims(1).size());
        // The screen stays open so the user can enter another claim.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aNewClaimStartsTodayAndNeedsAFullClaimNumber() throws Exception {
        open(0, null);
        // With no picked claim, the date defaults to today in dd/MM/yyyy.
        assertEquals(DateFormat.format("dd/MM/yyyy", new Date()).toString(), text(R.id.tv_claim_date));

        ((TextView) screen.findViewById(R.id.et_claim_no)).setText("4021");
        ((TextView) screen.findViewById(R.id.et_vehicle_no)).setText("TN09AB1234");
        // confirm() is not used here because validation fails before any request is made; idling
        // the main looper lets the toast post.
        screen.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // "4021" is rejected as too short for a claim number.
        assertEquals(app.getString(R.string.kindly_enter_valid_claim_no_min), ShadowToast.getTextOfLatestToast());
        // Validation stops before any network call, so the backend records nothing.
        assertEquals(0, backend.requests.size());
    }
}
