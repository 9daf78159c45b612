/*
 * Drives the older two-step feedback. FeedbackActivity collects the lines, and
 * ConfirmFeedbackActivity shows their joined text and sends it. With a network the text goes to
 * the server; without one it goes into the feedback_details table of the device database.
 * writeAndContinue does the first step and replays its started intent into a fresh confirmation
 * screen, so each test starts from the confirmation or from an empty form.
 */
package com.pellezo.power.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.database.DBHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Feedback of the old customer home ("Feedback" tile): four lines, confirmed, then sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Session.customer();
        Screens.gpsFix(13.0827, 80.2707);
    }

    /**
     * Only the first two message fields are filled; the others stay empty, and this shows as
     * trailing spaces in the joined text.
     */
    private ConfirmFeedbackActivity writeAndContinue(String first, String second) {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_message)).setText(first);
        ((EditText) feedback.findViewById(R.id.et_message1)).setText(second);
        feedback.findViewById(R.id.bt_send).performClick();
        Intent next = shadowOf(feedback).getNextStartedActivity();
        assertEquals(ConfirmFeedbackActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ConfirmFeedbackActivity.class, next).setup().get();
    }

    @Test
    public void theLinesAreConfirmedAndSent() throws Exception {
        ConfirmFeedbackActivity confirm = writeAndContinue("Counter staff were helpful", "thanks");
        // Four lines joined by single spaces: "Counter staff were helpful" + " " + "thanks" + " "
        // + "" + " " + "" gives the text with two trailing spaces.
        assertEquals("Counter staff were helpful thanks  ", Screens.text(confirm, R.id.et_message));

        confirm.findViewById(R.id.bt_send).performClick();
        Wait.until(() -> shadowOf(confirm).peekNextStartedActivity() != null);

        JSONObject sent = new JSONObject(backend.requestsTo("sprint/CustomerFeedbackStore").get(0).getBody().readUtf8());
        assertEquals("Counter staff were helpful thanks  ", sent.getString("customer_feedback"));
        assertEquals("13.0827", sent.getString("latitude"));
        assertEquals("C10045", sent.getString("created_by"));
        assertEquals(MPinSuccessActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blankLinesAreRefused() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_message)).setText("   ");

        feedback.findViewById(R.id.bt_send).performClick();

        // Whitespace alone counts as blank, so three spaces in the first line are refused with a
        // snackbar.
        assertEquals("Message cannot be blank", Screens.snackText(feedback));
        assertNull(shadowOf(feedback).getNextStartedActivity());
    }

    @Test
    public void offlineTheFeedbackIsKeptOnTheDevice() throws Exception {
        ConfirmFeedbackActivity confirm = writeAndContinue("Need a price list", "");
        // Dropping the active network after the confirmation screen is up makes the send take the
        // offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        confirm.findViewById(R.id.bt_send).performClick();

        // The cursor is closed by try-with-resources even when an assertion fails.
        try (Cursor row = new DBHelper(app).getReadableDatabase().rawQuery(
                "SELECT customer_code, customer_feedback, latitude FROM feedback_details", null)) {
            row.moveToFirst();
            assertEquals(1, row.getCount());
            assertEquals("C10045", row.getString(0));
            // "Need a price list" plus three empty lines gives three trailing spaces, the same
            // joining as online.
            assertEquals("Need a price list   ", row.getString(1));
            assertEquals("13.0827", row.getString(2));
        }
        // Offline, the success screen still opens once the row is stored.
        assertEquals(MPinSuccessActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }
}
