/*
 * Checks the payment-terms document flow. `termsLink` builds the payment-mode screen for a
 * customer with a GPS fix, a paid total and an empty invoice list, then picks the second mode and
 * taps its terms link. It returns the intent that would open `CustomerNotificationPDFView`, and
 * each test starts the viewer with that intent against its own `getFilePath` answer. A found path
 * is opened in an external `ACTION_VIEW` PDF viewer and the screen finishes. An empty one shows a
 * toast and the screen stays.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.InvoiceDetailsModel;
import com.pellezo.power.utils.Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.pellezo.power.activities.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The payment gateway's terms, opened from the payment-mode screen in the PDF viewer. */
@RunWith(RobolectricTestRunner.class)
public class CustomerNotificationPDFViewTest {

    @Rule
    public final Backend backend = new Backend();

    /**
     * Each test stores preferences through this application, and the screens read them from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A customer picks "Payment Gateway" and taps the terms link under it. */
    private Intent termsLink() {
        // Must run before the payment screen is built, which reads the session, location and paid
        // amount when it is created.
        Session.customer();
        Screens.gpsFix(12.97, 77.59);
        app.getSharedPreferences("customerPreference", Context.MODE_PRIVATE).edit().putString("total_paid_amount", "1180").apply();
        NewUINewCustomerPaymentActivity mode = Robolectric.buildActivity(NewUINewCustomerPaymentActivity.class, new Intent(app, NewUINewCustomerPaymentActivity.class)
                .putParcelableArrayListExtra("arrayList", new ArrayList<InvoiceDetailsModel>())).setup().get();
        mode.findViewById(R.id.radio_button_second).performClick();
        mode.findViewById(R.id.tv_view_word).performClick();
        // `started` returns the intent the payment screen launched; the class check confirms the
        // link goes to the PDF viewer.
        Intent terms = started(mode);
        assertEquals(CustomerNotificationPDFView.class.getName(), terms.getComponent().getClassName());
        return terms;
    }

    @Test
    public void termsOpenInThePdfViewer() throws Exception {
        // Answers the document's own path as well, so the viewer's download of the returned
        // `file_path` gets a PDF body.
        backend.answer("mytvs-images/uploads/payment-terms.pdf", 200, "%PDF-1.4 terms");
        backend.answer("sprint/getFilePath", 200, "{\"success\": true, \"file_path\": \"" + Util.IMAGE_URL + "uploads/payment-terms.pdf\"}");
        CustomerNotificationPDFView view = Robolectric.buildActivity(CustomerNotificationPDFView.class, termsLink()).setup().get();
        // Lookup, download and hand-off run asynchronously; the test waits until some activity has
        // been started.
        Wait.until(() -> shadowOf(view).peekNextStartedActivity() != null);

        // The lookup request names the payment-terms document by a value containing "pay".
        assertTrue(backend.requestsTo("sprint/getFilePath").get(0).getBody().readUtf8().contains("pay"));
        Intent viewer = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // After handing the file to the external viewer, the screen closes itself.
        assertTrue(view.isFinishing());
    }

    @Test
    public void noDocumentSaysSoAndStays() throws Exception {
        // `success` false with an empty path is the "no document" case.
        backend.answer("sprint/getFilePath", 200, "{\"success\": false, \"file_path\": \"\"}");
        CustomerNotificationPDFView view = Robolectric.buildActivity(CustomerNotificationPDFView.class, termsLink()).setup().get();
        // The toast comes after the asynchronous lookup, so the test waits for its text.
        Wait.until(() -> "Currently Not Available".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Currently Not Available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(view).getNextStartedActivity());
        assertFalse(view.isFinishing());
    }
}
