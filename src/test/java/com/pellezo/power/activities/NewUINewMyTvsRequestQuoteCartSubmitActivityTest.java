/*
 * Robolectric tests of the enquiry cart screen, which shows parts stored through
 * QuoteTests.enquiry and a claim stored through QuoteTests.enquiryClaim; no stub backend is
 * involved. Sending opens a dialog that needs a validity date, picked through a calendar screen
 * started for a result, before it continues to the submit screen. The quantity stepper changes
 * stored quantities and removes a part at zero, together with the claim once the last part is
 * gone. A search narrows the rows so that a step hits the shown part, and an empty cart shows a
 * toast without opening a dialog.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pellezo.power.R;
import com.pellezo.power.database.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new-UI enquiry cart (the toolbar cart icon of the enquiry screens). */
@RunWith(RobolectricTestRunner.class)
public class NewUINewMyTvsRequestQuoteCartSubmitActivityTest {

    @Before
    public void setUp() {
        OrderingTests.login("Customer");
        // The claim is stored before each test so the last-part test can check that removing the
        // final part deletes it.
        QuoteTests.enquiryClaim();
    }

    private static NewUINewMyTvsRequestQuoteCartSubmitActivity open() {
        // BaseDrawerActivity.cart_move with choice 3.
        return Robolectric.buildActivity(NewUINewMyTvsRequestQuoteCartSubmitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewUINewMyTvsRequestQuoteCartSubmitActivity.class)).setup().get();
    }

    @Test
    public void theCartIsSentOnWithAValidityDate() {
        QuoteTests.enquiry("Front bumper", 2);
        QuoteTests.enquiry("Head lamp", 1);
        NewUINewMyTvsRequestQuoteCartSubmitActivity activity = open();
        // The count label ends in a space here.
        assertEquals("2 Items ", ((TextView) activity.findViewById(R.id.lable_count)).getText().toString());

        activity.findViewById(R.id.bt_success).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.rl_date).performClick();
        // The date row starts a calendar screen for a result, marked ValidityDate; the test
        // answers it with the display and server forms of the date.
        Intent calendar = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("ValidityDate", calendar.getStringExtra("from"));
        shadowOf(activity).receiveResult(calendar, Activity.RESULT_OK,
                new Intent().putExtra("validityDateDisplay", "30-06-2026").putExtra("validityDateServer", "2026-06-30"));
        // Continue passes the display form on as validity_date and dismisses the dialog.
        popup.findViewById(R.id.btn_continue).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewUINewMyTvsSubmitQueryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("30-06-2026", next.getStringExtra("validity_date"));
        assertTrue(!popup.isShowing());
    }

    @Test
    public void withoutAValidityDateTheCartStays() {
        QuoteTests.enquiry("Front bumper", 2);
        NewUINewMyTvsRequestQuoteCartSubmitActivity activity = open();

        activity.findViewById(R.id.bt_success).performClick();
        // Continue with no date picked shows a toast and starts nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue).performClick();

        assertEquals("Kindly select validity date for enquiry", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theStepperChangesTheQuantityAndZeroRemovesTheLastPartWithItsClaim() {
        QuoteTests.enquiry("Front bumper", 2);
        NewUINewMyTvsRequestQuoteCartSubmitActivity activity = open();
        // In the stepper, child 2 raises the quantity and child 0 lowers it: one raise takes 2 to
        // 3, and three lowers take 3 to 0.
        ViewGroup stepper = Screens.laidOut(activity.findViewById(R.id.rv1)).getChildAt(0).findViewById(R.id.ns);

        Screens.tap(stepper.getChildAt(2));
        assertEquals(3, QuoteTests.enquiries().get(0).getQty());

        // Each tap binds the list again: the next tap goes to the row now shown.
        for (int i = 0; i < 3; i++) {
            // Looked up again each time because a tap rebinds the list, so the view from the
            // previous pass may no longer be the row shown.
            stepper = Screens.laidOut(activity.findViewById(R.id.rv1)).getChildAt(0).findViewById(R.id.ns);
            Screens.tap(stepper.getChildAt(0));
        }

        assertTrue(QuoteTests.enquiries().isEmpty());
        assertTrue(new DBHelper(activity).getClaimDetails(OrderingTests.customerCode(), 1).isEmpty());
        // After the last part is removed the count reads "0 Items ", with the same trailing space.
        assertEquals("0 Items ", ((TextView) activity.findViewById(R.id.lable_count)).getText().toString());
    }

    @Test
    public void aSearchedPartSteppedToZeroIsTheOneRemoved() {
        QuoteTests.enquiry("Front bumper", 2);
        QuoteTests.enquiry("Head lamp", 1);
        NewUINewMyTvsRequestQuoteCartSubmitActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_search)).setText("lamp");
        // Idling the main looper lets the filtering that follows the text change run; this count
        // has no trailing space, "1 Items".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 Items", ((TextView) activity.findViewById(R.id.lable_count)).getText().toString());
        ViewGroup stepper = Screens.laidOut(activity.findViewById(R.id.rv1)).getChildAt(0).findViewById(R.id.ns);

        // One lower from quantity 1 reaches zero and removes the shown lamp row, not the first
        // stored part.
        Screens.tap(stepper.getChildAt(0));

        assertEquals(1, QuoteTests.enquiries().size());
        assertEquals("Front bumper", QuoteTests.enquiries().get(0).getPartDesc());
    }

    @Test
    public void anEmptyCartCannotBeSent() {
        NewUINewMyTvsRequestQuoteCartSubmitActivity activity = open();

        activity.findViewById(R.id.bt_success).performClick();

        assertEquals("No parts added in cart", ShadowToast.getTextOfLatestToast());
        // The empty check comes before the dialog, so no dialog is ever created.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
