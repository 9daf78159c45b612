/*
 * Robolectric tests of the enquiry confirmation screen, which posts the enquiry cart to
 * wpo/save-enquire-orders as a multipart form. setUp seeds a claim and two cart enquiries, one of
 * them with a three-byte photo, and open() passes the validity date that the request must carry.
 * One test follows a successful answer through to the success screen. The other shows that a
 * refused answer leaves the cart intact.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.widget.TextView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;
import com.pellezo.power.model.SuccessModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new-UI enquiry confirmation (the enquiry cart's validity date popup). */
@RunWith(RobolectricTestRunner.class)
public class NewUINewMyTvsSubmitQueryActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        OrderingTests.login("Customer");
        QuoteTests.enquiryClaim();
        // Only the first enquiry has a photo, so only it adds an images part to the request.
        QuoteTests.enquiry("Front bumper", 2, new byte[]{1, 2, 3});
        QuoteTests.enquiry("Head lamp", 1);
    }

    private static NewUINewMyTvsSubmitQueryActivity open() {
        // NewUINewMyTvsRequestQuoteCartSubmitActivity, validity date popup "continue".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUINewMyTvsSubmitQueryActivity.class)
                .putExtra("validity_date", "30-06-2026");
        return Robolectric.buildActivity(NewUINewMyTvsSubmitQueryActivity.class, intent).setup().get();
    }

    @Test
    public void theEnquiryIsSentWithItsClaimAndPhotos() throws Exception {
        NewUINewMyTvsSubmitQueryActivity activity = open();
        // The parts figure counts the two enquiries, and the amount figure sums their quantities:
        // 2 + 1 = 3.
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_parts)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("CLM778201", ((TextView) activity.findViewById(R.id.tv_claim_details)).getText().toString());

        activity.findViewById(R.id.act_so_customer_info_bt_continue).performClick();
        // The upload runs asynchronously; the success screen being started marks that it has
        // finished.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        RecordedRequest sent = backend.requestsTo("wpo/save-enquire-orders").get(0);
        String body = sent.getBody().readUtf8();
        // Each check matches one multipart field: its name header, a blank line (CRLF CRLF), then
        // the value.
        assertTrue(body.contains("name=\"mytvs_claim_number\"\r\n\r\nCLM778201"));
        assertTrue(body.contains("name=\"validity_date\"\r\n\r\n30-06-2026"));
        assertTrue(body.contains("name=\"parts[0][part_description]\"\r\n\r\nFront bumper"));
        assertTrue(body.contains("name=\"parts[1][quantity]\"\r\n\r\n1"));
        // The three-byte photo of the first enquiry is sent as parts[0][images][0].
        assertTrue(body.contains("name=\"parts[0][images][0]\""));
        // A successful send empties the cart.
        assertTrue(QuoteTests.enquiries().isEmpty());
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewUIMpinSuccessActivity.class.getName(), success.getComponent().getClassName());
        ArrayList<SuccessModel> shown = success.getParcelableArrayListExtra("successModelArrayList");
        // Position 1 of the success list holds the enquiry number from the server's answer, and
        // position 4 holds the total quantity 3 shown on the screen.
        assertEquals("ENQ2026000418", shown.get(1).getValue());
        assertEquals("3", shown.get(4).getValue());
    }

    @Test
    public void aRefusedEnquiryShowsWhyAndKeepsTheCart() throws Exception {
        // A 200 answer with status false counts as a refusal, and its errors text becomes the
        // toast.
        backend.answer("wpo/save-enquire-orders", 200, "{\"status\": false, \"errors\": \"The validity date must be a date after today.\"}");
        NewUINewMyTvsSubmitQueryActivity activity = open();

        activity.findViewById(R.id.act_so_customer_info_bt_continue).performClick();
        // Matching the exact text keeps an earlier, unrelated toast from ending the wait.
        Wait.until(() -> ShadowToast.shownToastCount() > 0 && "The validity date must be a date after today.".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("The validity date must be a date after today.", ShadowToast.getTextOfLatestToast());
        // Both enquiries stay in the cart and no screen is started.
        assertEquals(2, QuoteTests.enquiries().size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
