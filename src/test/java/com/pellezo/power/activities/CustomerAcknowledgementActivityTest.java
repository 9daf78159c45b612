/*
 * Checks where agreeing to the terms leads. agree() clears AcknowledgePreference, taps the button,
 * waits for the next screen, checks that Agreed was stored as "1" and that the screen is
 * finishing, and returns the started intent. Each test sets a session, and for insurance customers
 * a user_model in loginPreference, before acting. Customers reach NewUIDashboardAct and installers
 * reach DashboardActivity. An insurance customer with mapped_customer set stays on the screen if
 * the sub-customer lookup fails.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer's first acceptance of the terms, reached from the start and the logins. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAcknowledgementActivityTest {

    /**
     * The rule records the sub-customer search. In the failure test its answer is replaced with a
     * 500.
     */
    @Rule
    public final Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent agree() throws InterruptedException {
        // Starting with no stored agreement makes the visible terms and button, and the later "1",
        // depend only on this tap.
        app.getSharedPreferences("AcknowledgePreference", Context.MODE_PRIVATE).edit().clear().commit();
        CustomerAcknowledgementActivity screen = Robolectric.buildActivity(CustomerAcknowledgementActivity.class,
                new Intent(app, CustomerAcknowledgementActivity.class)).setup().get();
        assertTrue(Screens.shows(screen, app.getString(R.string.terms_of_use)));
        assertTrue(screen.findViewById(R.id.btn).isShown());
        screen.findViewById(R.id.btn).performClick();
        // The next screen may start asynchronously, so the wait peeks without removing the intent
        // that getNextStartedActivity returns below.
        Wait.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("1", app.getSharedPreferences("AcknowledgePreference", Context.MODE_PRIVATE).getString("Agreed", ""));
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void agreeingStoresItAndOpensTheCustomersHome() throws Exception {
        Session.customer();

        Intent home = agree();

        assertEquals(NewUIDashboardAct.class.getName(), home.getComponent().getClassName());
        // The customer home is told where it was opened from through the from extra.
        assertEquals("CustomerAcknowledgementActivity", home.getStringExtra("from"));
    }

    @Test
    public void myTvsLoginGoesToTheInstallerHome() throws Exception {
        Session.installer();

        assertEquals(DashboardActivity.class.getName(), agree().getComponent().getClassName());
    }

    @Test
    public void insuranceCustomerWithoutSubCustomersGoesHome() throws Exception {
        Session.customer();
        // The customer is flagged is_insurance_company 1 but has no mapped_customer value, and
        // still ends on the customer home.
        app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).edit()
                .putString("user_model", "{\"id\": 501, \"customer\": {\"customer_group\": {\"customer_group_type\": {\"is_insurance_company\": 1}}}}").commit();

        assertEquals(NewUIDashboardAct.class.getName(), agree().getComponent().getClassName());
    }

    @Test
    public void insuranceCustomerStaysWhenTheSubCustomerLookupFails() throws Exception {
        Session.customer();
        // With mapped_customer set to 2, agreeing sends a sub-customer search, which here fails
        // with a 500.
        app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).edit()
                .putString("user_model", "{\"id\": 501, \"customer\": {\"customer_group\": {\"customer_group_type\": {\"is_insurance_company\": 1}}}}")
                .putInt("mapped_customer", 2).commit();
        backend.answer("wpo/sub-customer-search", 500, "{\"message\": \"Server error\"}");
        CustomerAcknowledgementActivity screen = Robolectric.buildActivity(CustomerAcknowledgementActivity.class,
                new Intent(app, CustomerAcknowledgementActivity.class)).setup().get();
        assertTrue(screen.findViewById(R.id.btn).isShown());

        screen.findViewById(R.id.btn).performClick();
        // First wait until the search has been sent. Then settle so its failure is handled before
        // checking that nothing started and the screen stays open.
        Wait.until(() -> !backend.requestsTo("wpo/sub-customer-search").isEmpty());
        Wait.settle();

        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        // The failed lookup leaves the stored mapped count unchanged.
        assertEquals(2, app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getInt("mapped_customer", 0));
    }
}
