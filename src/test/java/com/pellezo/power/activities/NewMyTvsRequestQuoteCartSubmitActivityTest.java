/*
 * Tests the enquiry cart and its confirmation screen under Robolectric, for a logged-in customer
 * with a claim stored in preferences. The main test fills the cart, picks a validity date through
 * a dialog and a calendar result, confirms, and checks the multipart save request and the success
 * screen. The other two tests check that a failed save keeps the cart, and that a missing validity
 * date keeps the user on the cart.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;

import org.junit.Before;
import org.junit.Rule;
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

/** The old-UI enquiry cart (the old enquiry form's cart icon) and its confirmation screen. */
@RunWith(RobolectricTestRunner.class)
public class NewMyTvsRequestQuoteCartSubmitActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        OrderingTests.login("Customer");
        // The claim stored here supplies the claim and vehicle numbers that the save request is
        // expected to carry.
        QuoteTests.claimInPreferences();
    }

    @Test
    public void theCartIsSentWithTheClaimAndAValidityDate() throws Exception {
        // The enquiry carries image bytes, which is why the request must include a
        // parts[0][images][0] part.
        QuoteTests.enquiry("Rear door glass", 1, new byte[]{9, 8, 7});
        NewMyTvsRequestQuoteCartSubmitActivity cart = Robolectric.buildActivity(NewMyTvsRequestQuoteCartSubmitActivity.class).setup().get();
        assertEquals("1 Items in your Cart", ((TextView) cart.findViewById(R.id.lable_count)).getText().toString());
        cart.findViewById(R.id.bt_success).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The date row starts a calendar for a result. The returned validityDateDisplay becomes
        // the date sent as validity_date.
        popup.findViewById(R.id.rl_date).performClick();
        Intent calendar = shadowOf(cart).getNextStartedActivityForResult().intent;
        shadowOf(cart).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("validityDateDisplay", "30-06-2026"));
        popup.findViewById(R.id.btn_continue).performClick();
        Intent confirm = shadowOf(cart).getNextStartedActivity();
        assertEquals(NewMyTvsSubmitQueryActivity.class.getName(), confirm.getComponent().getClassName());

        NewMyTvsSubmitQueryActivity activity = Robolectric.buildActivity(NewMyTvsSubmitQueryActivity.class, confirm).setup().get();
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_parts)).getText().toString());
        // Earlier started activities are cleared so that the wait below only sees the one started
        // after the save.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.act_so_customer_info_bt_continue).performClick();
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        String body = backend.requestsTo("wpo/save-enquire-orders").get(0).getBody().readUtf8();
        assertTrue(body.contains("name=\"mytvs_claim_number\"\r\n\r\nCLM778201"));
        assertTrue(body.contains("name=\"mytvs_vehicle_number\"\r\n\r\nTN09AB1234"));
        assertTrue(body.contains("name=\"validity_date\"\r\n\r\n30-06-2026"));
        assertTrue(body.contains("name=\"parts[0][part_description]\"\r\n\r\nRear door glass"));
        assertTrue(body.contains("name=\"parts[0][images][0]\""));
        // After a successful save the stored enquiries are emptied.
        assertTrue(QuoteTests.enquiries().isEmpty());
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(MPinSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The enquiry id from the save answer is handed on and shown in the success message.
        assertEquals("ENQ2026000418", success.getStringExtra("enquiryId"));
        MPinSuccessActivity done = Robolectric.buildActivity(MPinSuccessActivity.class, success).setup().get();
        assertEquals("Quote Requested Successfully\nEnquiry ID : ENQ2026000418",
                ((TextView) done.findViewById(R.id.act_mpin_success_tv_sub_message)).getText().toString());
    }

    @Test
    public void aFailedSendKeepsTheCart() throws Exception {
        QuoteTests.enquiry("Rear door glass", 1);
        // A 500 from the save endpoint must show the server-error toast, keep the one enquiry and
        // start nothing.
        backend.answer("wpo/save-enquire-orders", 500, "Internal Server Error");
        // The validity date is supplied as an extra so that only the save failure is under test.
        Intent confirm = new Intent(RuntimeEnvironment.getApplication(), NewMyTvsSubmitQueryActivity.class).putExtra("validity_date", "30-06-2026");
        NewMyTvsSubmitQueryActivity activity = Robolectric.buildActivity(NewMyTvsSubmitQueryActivity.class, confirm).setup().get();

        activity.findViewById(R.id.act_so_customer_info_bt_continue).performClick();
        Wait.until(() -> ShadowToast.showedToast("Something went wrong at server end"));

        assertTrue(ShadowToast.showedToast("Something went wrong at server end"));
        assertEquals(1, QuoteTests.enquiries().size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutAValidityDateTheCartStays() {
        QuoteTests.enquiry("Rear door glass", 1);
        NewMyTvsRequestQuoteCartSubmitActivity cart = Robolectric.buildActivity(NewMyTvsRequestQuoteCartSubmitActivity.class).setup().get();

        cart.findViewById(R.id.bt_success).performClick();
        // Continuing without picking a date only toasts; no confirmation screen is started.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue).performClick();

        assertEquals("Kindly select validity date for enquiry", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }
}
