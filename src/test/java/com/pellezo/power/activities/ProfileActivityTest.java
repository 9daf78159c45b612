/*
 * Checks the older profile screens, ProfileActivity and GoProfileActivity, for customer, staff and
 * GO-customer sessions set up by Session. open builds ProfileActivity and first takes the
 * permission request it starts, so later reads of the started-intent queue see only what a click
 * starts. A customer's logout hands over to the rating screen. Staff and GO logouts are checked by
 * assertLoggedOut, which compares the token sent to the server with the one stored before the
 * click.
 */
package com.pellezo.power.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The profile of the old customer home (profile image of DashboardActivity): ProfileActivity, or
 * GoProfileActivity for GO customers.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * The logout checks read the requests this rule recorded during the test.
     */
    @Rule
    public final Backend backend = new Backend();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens the old profile; the camera permission it asks for at start is left unanswered. */
    private static ProfileActivity open() {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // This pops the permission request off the queue; without it the first
        // getNextStartedActivity in a test would return it instead of the screen a click starts.
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        return activity;
    }

    /** The session ends on the server (the given stored token) and on the device. */
    private void assertLoggedOut(Activity activity, Backend backend, String token) throws Exception {
        // Logout finishes in the background, so this waits for an intent without consuming it
        // before reading the first logout request's form body.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The token must appear as a whole multipart field value, bounded by the blank line after
        // the name header and the CRLF after the value, so a token that is only a prefix of the
        // one sent does not match.
        assertTrue(backend.requestsTo("sprint/logout").get(0).getBody().readUtf8().contains("name=\"token\"\r\n\r\n" + token + "\r\n"));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("role", ""));
    }

    @Test
    public void aCustomerSeesTheirDetailsAndCanChangeThePassword() {
        Session.customer();
        ProfileActivity activity = open();

        assertEquals("Address", Screens.text(activity, R.id.customer_row3_tv));
        assertEquals("45 Anna Salai", Screens.text(activity, R.id.customer_row3_tv_value));
        assertEquals("33ABCPG1234K1Z2", Screens.text(activity, R.id.customer_row4_tv_value));

        activity.findViewById(R.id.bt_event1).performClick();
        Intent password = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), password.getComponent().getClassName());
        assertEquals("ProfileActivity", password.getStringExtra("from"));
    }

    @Test
    public void aCustomerLoggingOutIsAskedForARatingFirst() {
        Session.customer();
        ProfileActivity activity = open();

        activity.findViewById(R.id.bt_event2).performClick();

        assertEquals(CustomerFeedBackRatingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void staffAreLoggedOutAtOnce() throws Exception {
        Session.staff();
        ProfileActivity activity = open();
        assertEquals("Department / Designation", Screens.text(activity, R.id.customer_row1_tv));

        // Read before the click, since logout clears the stored login; the staff screen is
        // expected to send the value under the token key.
        String token = app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("token", "");
        activity.findViewById(R.id.bt_event2).performClick();

        assertLoggedOut(activity, backend, token);
    }

    @Test
    public void aGoCustomerSeesTheGoCodeAndLogsOut() throws Exception {
        Session.customer();
        // commit writes synchronously, so the GO type is stored before the activity is built.
        app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).edit().putString("customer_type", "GO").commit();
        GoProfileActivity activity = Robolectric.buildActivity(GoProfileActivity.class).setup().get();
        assertEquals("GO Code : C10045", Screens.text(activity, R.id.tv_usercode));
        assertEquals("9876543210\nganesh.auto@example.com", Screens.text(activity, R.id.tv_contact_details));

        // The GO screen is expected to send the sprint_token value instead, so the expectation is
        // read from that key.
        String token = app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("sprint_token", "");
        activity.findViewById(R.id.bt_log_out).performClick();

        assertLoggedOut(activity, backend, token);
    }
}
