/*
 * Covers logging out of a customer session. Submitting a rating posts JSON to
 * CustomerFeedbackStore, stores today's date in FeedbackRatePreference and then logs out. Skipping
 * logs out without posting, and a refused rating shows the server's message and keeps the session.
 * assertLoggedOut checks the common outcome: LoginActivity started, the logout request carried the
 * bearer token in its body, and the role and customer code were cleared while the device id
 * stayed. The profile drawer goes to the rating screen unless today's date is already stored.
 */
package com.pellezo.power.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logout: a customer who has not rated the app today is asked for a rating first; the rating goes
 * to CustomerFeedbackStore, then the session ends on the server and on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerFeedBackRatingsActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private Application app;
    /**
     * The date is formatted yyyy-MM-dd in the default locale, the string the stored rating date is
     * compared with and, in the last test, preloaded as.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Session.customer();
    }

    private CustomerFeedBackRatingsActivity ratingScreen() {
        // Built without an intent, and setup() runs it through create, start and resume.
        return Robolectric.buildActivity(CustomerFeedBackRatingsActivity.class).setup().get();
    }

    private static void waitForNextScreen(Activity activity) throws InterruptedException {
        // Peeks rather than takes, so assertLoggedOut can still read the intent afterwards.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    private void assertLoggedOut(Activity activity, Backend backend) throws Exception {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The server session closed is the one of the stored Sprint token (refreshed by each reply).
        okhttp3.mockwebserver.RecordedRequest logout = backend.requestsTo("sprint/logout").get(0);
        // Dropping the "Bearer " prefix leaves the raw token, which is then looked for in the
        // body.
        String token = logout.getHeader("Authorization").substring("Bearer ".length());
        // The body is multipart form data. The token part's header ends with name="token",
        // followed by a blank line, the value and a CRLF.
        assertTrue(logout.getBody().readUtf8().contains("name=\"token\"\r\n\r\n" + token + "\r\n"));
        assertEquals("", app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("role", ""));
        // The device id stays: the MPIN login sends it.
        assertEquals(com.pellezo.power.utils.Utility.getDeviceId(app), app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("IMEI", ""));
        assertEquals("", app.getSharedPreferences("customerPreference", Context.MODE_PRIVATE).getString("customer_code", ""));
    }

    @Test
    public void logoutFromTheDrawerAsksForARatingFirst() {
        NewUIProfileAct profile = Robolectric.buildActivity(NewUIProfileAct.class).setup().get();

        AccountTests.pickDrawerItem(profile, profile.getString(R.string.logout_));

        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(CustomerFeedBackRatingsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void theRatingIsSentThenTheUserIsLoggedOut() throws Exception {
        CustomerFeedBackRatingsActivity activity = ratingScreen();
        ((RatingBar) activity.findViewById(R.id.rating_bar)).setRating(4);
        ((EditText) activity.findViewById(R.id.et_message)).setText("Quick delivery ");

        activity.findViewById(R.id.btn_submit).performClick();
        waitForNextScreen(activity);

        JSONObject sent = new JSONObject(backend.requestsTo("sprint/CustomerFeedbackStore").get(0).getBody().readUtf8());
        assertEquals("4.0", sent.getString("rating"));
        assertEquals("Quick delivery", sent.getString("customer_feedback"));
        // For a customer login the customer code fills both customer_id and created_by, and
        // employee_id is sent as "0".
        assertEquals("C10045", sent.getString("customer_id"));
        assertEquals("0", sent.getString("employee_id"));
        assertEquals("C10045", sent.getString("created_by"));
        assertEquals(today, app.getSharedPreferences("FeedbackRatePreference", Context.MODE_PRIVATE).getString("date", ""));
        assertLoggedOut(activity, backend);
    }

    @Test
    public void withoutStarsNothingIsSent() throws Exception {
        CustomerFeedBackRatingsActivity activity = ratingScreen();

        activity.findViewById(R.id.btn_submit).performClick();

        assertEquals("Please Rate to Continue", Screens.snackText(activity));
        // Counting all requests, not one path, shows the check happens before any network call.
        assertEquals(0, backend.requests.size());
    }

    @Test
    public void skipLogsOutWithoutARating() throws Exception {
        CustomerFeedBackRatingsActivity activity = ratingScreen();

        activity.findViewById(R.id.btn_skip).performClick();
        waitForNextScreen(activity);

        assertEquals(0, backend.requestsTo("sprint/CustomerFeedbackStore").size());
        assertEquals("", app.getSharedPreferences("FeedbackRatePreference", Context.MODE_PRIVATE).getString("date", ""));
        assertLoggedOut(activity, backend);
    }

    @Test
    public void aRefusedRatingKeepsTheUserLoggedIn() throws Exception {
        // A 200 reply carrying only a message, with no success flag, is treated as a refusal.
        backend.answer("sprint/CustomerFeedbackStore", 200, "{\"message\": \"Customer not found\"}");
        CustomerFeedBackRatingsActivity activity = ratingScreen();
        ((RatingBar) activity.findViewById(R.id.rating_bar)).setRating(2);

        activity.findViewById(R.id.btn_submit).performClick();
        // The toast comes after the reply arrives asynchronously, so the test waits for it before
        // checking that no logout was sent.
        Wait.until(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Customer not found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, backend.requestsTo("sprint/logout").size());
        assertEquals("Customer", app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("role", ""));
    }

    @Test
    public void aCustomerWhoRatedTodayIsLoggedOutFromTheDrawerAtOnce() throws Exception {
        app.getSharedPreferences("FeedbackRatePreference", Context.MODE_PRIVATE).edit().putString("date", today).commit();
        NewUIProfileAct profile = Robolectric.buildActivity(NewUIProfileAct.class).setup().get();
        Wait.settle();
        // getNextStartedActivity removes each intent it returns, so looping until null empties the
        // queue. After that, the only screen left to find is the one logout starts.
        while (shadowOf(profile).getNextStartedActivity() != null) {
            // screens started while the profile loaded (none expected)
        }

        AccountTests.pickDrawerItem(profile, profile.getString(R.string.logout_));
        waitForNextScreen(profile);

        assertLoggedOut(profile, backend);
    }
}
