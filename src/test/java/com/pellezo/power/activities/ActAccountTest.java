package com.pellezo.power.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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

import okhttp3.mockwebserver.RecordedRequest;

/** The customer's credit account summary (drawer "Accounts"). */
@RunWith(RobolectricTestRunner.class)
public class ActAccountTest {

    @Rule
    public final Backend backend = new Backend();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The login must be stored before any screen is built, since the screen is set up with
        // these preferences in place.
        Session.customer();
    }

    private ActAccount open(Intent intent) throws InterruptedException {
        ActAccount activity = Robolectric.buildActivity(ActAccount.class, intent).setup().get();
        // Wait.until gives up after its 15 second bound without failing, so a total that never
        // fills shows up as a failed assertion later.
        Wait.until(() -> !Screens.text(activity, R.id.tv_total_amount).isEmpty());
        return activity;
    }

    @Test
    public void theDrawerOpensTheCreditSummary() throws Exception {
        NewUIDownloadsActivity home = Robolectric.buildActivity(NewUIDownloadsActivity.class).setup().get();
        // The first entry of the profile array is the "Accounts" title; pickDrawerItem throws if
        // no drawer entry matches it.
        AccountTests.pickDrawerItem(home, app.getResources().getStringArray(R.array.profile)[0]);
        Intent accounts = shadowOf(home).getNextStartedActivity();
        assertEquals(ActAccount.class.getName(), accounts.getComponent().getClassName());

        ActAccount activity = open(accounts);

        // get(0) throws if the screen made no request to this path.
        RecordedRequest sent = backend.requestsTo("wpo/customer_credits").get(0);
        String body = sent.getBody().readUtf8();
        // The body is multipart form data, where each field is its name header, a blank line, then
        // the value, all CRLF-separated.
        assertTrue(body, body.contains("name=\"customer_code\"\r\n\r\nC10045\r\n") && body.contains("name=\"company_id\"\r\n\r\n1\r\n"));
        assertNull(sent.getHeader("Authorization"));
        assertEquals("48250.00", Screens.text(activity, R.id.tv_total_amount));
        assertEquals("100000.00", Screens.text(activity, R.id.tv_inr));
        assertEquals("51750.00", Screens.text(activity, R.id.tv_inr2));
        assertEquals("30", Screens.text(activity, R.id.tv_number_days));
        assertEquals("12500.00", Screens.text(activity, R.id.tv_inr3));
    }

    @Test
    public void aRefusedSummaryShowsTheMessageAndNoTotal() throws Exception {
        backend.answer("wpo/customer_credits", 200, "{\"success\": false, \"message\": \"No credit account for this customer\"}");

        ActAccount activity = open(new Intent(app, ActAccount.class));

        // "_" is non-empty, so open's wait also ends on a refused answer.
        assertEquals("_", Screens.text(activity, R.id.tv_total_amount));
        assertEquals("No credit account for this customer", Screens.snackText(activity));
    }
}
