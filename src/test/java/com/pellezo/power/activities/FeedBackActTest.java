/*
 * Takes written feedback through FeedBackAct and FeedbackConfirmationAct against the Backend rule.
 * It checks the text, the GPS fix and the session's ids in the JSON request, and the success
 * screen after it. It also checks two refusals: empty text, and a server answer carrying only a
 * message. setUp gives each test a customer session and a fixed position. confirmation() builds
 * the confirmation screen directly when the typing step is not under test.
 */
package com.pellezo.power.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Written feedback (drawer "Feedback"): type it, confirm it, and it is sent with the place. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActTest {

    @Rule
    public final Backend backend = new Backend();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Session.customer();
        // The sent latitude and longitude are later compared with this fix, as the strings 13.0827
        // and 80.2707.
        Screens.gpsFix(13.0827, 80.2707);
    }

    private FeedbackConfirmationAct confirmation(String feedback) {
        // The text reaches the confirmation screen as the feedback extra, which it shows in
        // tv_feedback.
        Intent intent = new Intent(app, FeedbackConfirmationAct.class).putExtra("feedback", feedback);
        return Robolectric.buildActivity(FeedbackConfirmationAct.class, intent).setup().get();
    }

    @Test
    public void feedbackFromTheDrawerIsConfirmedAndSent() throws Exception {
        NewUIDownloadsActivity home = Robolectric.buildActivity(NewUIDownloadsActivity.class).setup().get();
        // Picks the drawer item by its title, the fifth entry (index 4) of the profile string
        // array.
        AccountTests.pickDrawerItem(home, app.getResources().getStringArray(R.array.profile)[4]);
        // Robolectric only records the start, so the recorded intent is replayed into a fresh
        // FeedBackAct.
        Intent entry = shadowOf(home).getNextStartedActivity();
        FeedBackAct feedback = Robolectric.buildActivity(FeedBackAct.class, entry).setup().get();
        ((EditText) feedback.findViewById(R.id.et_type)).setText("Please stock more clutch plates");
        feedback.findViewById(R.id.btn_continue).performClick();
        Intent next = shadowOf(feedback).getNextStartedActivity();
        assertEquals(FeedbackConfirmationAct.class.getName(), next.getComponent().getClassName());

        FeedbackConfirmationAct confirm = Robolectric.buildActivity(FeedbackConfirmationAct.class, next).setup().get();
        assertEquals("Please stock more clutch plates", Screens.text(confirm, R.id.tv_feedback));
        confirm.findViewById(R.id.btn_confirm).performClick();
        // The send is asynchronous; the success screen's start marks that the answer was handled,
        // so the request can be read afterwards.
        Wait.until(() -> shadowOf(confirm).peekNextStartedActivity() != null);

        JSONObject sent = new JSONObject(backend.requestsTo("sprint/CustomerFeedbackStore").get(0).getBody().readUtf8());
        assertEquals("Please stock more clutch plates", sent.getString("customer_feedback"));
        assertEquals("13.0827", sent.getString("latitude"));
        assertEquals("80.2707", sent.getString("longitude"));
        assertEquals("C10045", sent.getString("customer_id"));
        // For a customer, employee_id is 0, while customer_id and created_by both carry the
        // customer code.
        assertEquals("0", sent.getString("employee_id"));
        assertEquals("C10045", sent.getString("created_by"));
        Intent success = shadowOf(confirm).getNextStartedActivity();
        assertEquals(MPinSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("success", success.getStringExtra("result"));
        assertEquals("feedback", success.getStringExtra("from"));
        // The confirmation screen finishes itself once success opens, so back does not return to
        // it.
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void emptyFeedbackIsNotTakenFurther() throws Exception {
        FeedBackAct feedback = Robolectric.buildActivity(FeedBackAct.class).setup().get();

        feedback.findViewById(R.id.btn_continue).performClick();

        // With nothing typed, the screen shows a snackbar and starts nothing.
        assertEquals("Kindly enter the feedback to continue", Screens.snackText(feedback));
        assertNull(shadowOf(feedback).getNextStartedActivity());
    }

    @Test
    public void aRefusedFeedbackShowsTheReasonAndStays() throws Exception {
        // Though the status is 200, a body holding only a message counts as refused, and its
        // message is shown as a toast.
        backend.answer("sprint/CustomerFeedbackStore", 200, "{\"message\": \"Feedback already received today\"}");
        FeedbackConfirmationAct confirm = confirmation("Delivery was late");

        confirm.findViewById(R.id.btn_confirm).performClick();
        // Waits for both the request and the toast, so the check that nothing started is not made
        // before the answer is handled.
        Wait.until(() -> backend.requestsTo("sprint/CustomerFeedbackStore").size() > 0 && ShadowToast.getLatestToast() != null);

        assertEquals("Feedback already received today", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }
}
