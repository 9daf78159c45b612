/*
 * Checks the insurance-company picker: the home screen and the drawer's switch card lead to it,
 * and the company chosen there is written into customerPreference as the working customer. setUp
 * turns the session's user into an insurance-company user with a mapped_customer count, and has
 * PowerManager report the app as ignoring battery optimizations. open() registers the
 * sub-customer-search answer and waits until rows are drawn. Other tests cover a missing choice,
 * an empty list whose button logs out, and a failed load that leaves the session in place.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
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
import org.robolectric.shadows.ShadowToast;

import static com.pellezo.power.activities.CatalogueTestSupport.withText;
import static com.pellezo.power.activities.HomeTestSupport.lastStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Acting for another insurance company: a user of an insurance company's customer group is sent
 * from the home screen to the company picker (sub-customer-search), and the company chosen there
 * becomes the customer the app works for.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUIProfileSwitchActivityTest {

    /**
     * A fresh Backend for each test; open() sets the sub-customer-search answer before the
     * activity requests it.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * The two entries: the first has the session's own code C10045 and so is marked primary, and
     * the second, an INS company, is the one the tests switch to.
     */
    private static final String COMPANIES = "{\"success\": true, \"sub_customers\": ["
            + "{\"id\": 2101, \"customer_code\": \"C10045\", \"customer_name\": \"Sri Ganesh Auto Parts\", \"customer_group\": \"RET\", \"mobile_number\": \"9876543210\", \"email_id\": \"ganesh.auto@example.com\", \"address1\": \"45 Anna Salai\", \"shop_photo_filename\": \"\"},"
            + "{\"id\": 3307, \"customer_code\": \"C20077\", \"customer_name\": \"United Assurance Co\", \"customer_group\": \"INS\", \"mobile_number\": \"9840098400\", \"email_id\": \"claims@unitedassurance.example\", \"address1\": \"2 Mount Road\", \"shop_photo_filename\": \"ua.png\"}]}";

    private Application app;
    private SharedPreferences customer;

    @Before
    public void logInAsAnInsuranceCompanyUser() {
        app = RuntimeEnvironment.getApplication();
        SharedPreferences login = Session.customer();
        // The flag is flipped by plain text replacement, so it only takes effect if user_model
        // contains exactly "\"is_insurance_company\":0" with no spaces; otherwise the string is
        // left unchanged.
        login.edit().putString("user_model", login.getString("user_model", "").replace("\"is_insurance_company\":0", "\"is_insurance_company\":1"))
                .putInt("mapped_customer", 2).commit();
        customer = app.getSharedPreferences("customerPreference", Context.MODE_PRIVATE);
        // PowerManager reports the app as exempt from battery optimizations for every test that
        // builds the dashboard.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
    }

    /**
     * Requires at least one drawn row; an empty company list still qualifies because it shows a
     * single "not mapped" row.
     */
    private NewUIProfileSwitchActivity open(Backend backend, String companies) throws InterruptedException {
        backend.answer("wpo/sub-customer-search", 200, companies);
        NewUIProfileSwitchActivity activity = Robolectric.buildActivity(NewUIProfileSwitchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Wait.until(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return activity;
    }

    @Test
    public void theHomeScreenAndTheDrawerOpenTheCompanyPicker() throws Exception {
        NewUIDashboardAct home = Robolectric.buildActivity(NewUIDashboardAct.class).setup().get();
        // Building the dashboard is enough: it starts the picker during setup for this
        // insurance-company user.
        assertEquals(NewUIProfileSwitchActivity.class.getName(), lastStarted(home).getComponent().getClassName());

        View header = ((NavigationView) home.findViewById(R.id.nv)).getHeaderView(0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.cv_switch).getVisibility());
        header.findViewById(R.id.cv_switch).performClick();
        assertEquals(NewUIProfileSwitchActivity.class.getName(), lastStarted(home).getComponent().getClassName());
    }

    @Test
    public void theChosenCompanyBecomesTheCustomerAndHomeOpensForIt() throws Exception {
        NewUIProfileSwitchActivity activity = open(backend, COMPANIES);
        String sent = backend.requestsTo("wpo/sub-customer-search").get(0).getBody().readUtf8();
        // The request is multipart, so each field is matched with its CRLF framing: customer_code
        // C10045 and group_id RET come from the session.
        assertTrue(sent, sent.contains("name=\"customer_code\"\r\n\r\nC10045\r\n"));
        assertTrue(sent, sent.contains("name=\"group_id\"\r\n\r\nRET\r\n"));

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertNotNull(withText(list, activity.getString(R.string.select_your_preferred_insurance)));
        // The company the user works for now is marked primary.
        View own = (View) withText(list, "Sri Ganesh Auto Parts").getParent();
        assertNotNull(withText(own, "Primary"));

        // Climbs from the matched text view to the list's direct child, so the tap lands on the
        // row's own click handling.
        View other = withText(list, "United Assurance Co");
        while (other.getParent() != list) other = (View) other.getParent();
        Screens.tap(other);
        activity.findViewById(R.id.btn_confirm).performClick();

        // All four fields come from the chosen entry; the numeric id 3307 is stored as the string
        // "3307".
        assertEquals("C20077", customer.getString("customer_code", ""));
        assertEquals("United Assurance Co", customer.getString("customer_name", ""));
        assertEquals("INS", customer.getString("customer_group", ""));
        assertEquals("3307", customer.getString("customer_id", ""));
        Intent home = lastStarted(activity);
        assertEquals(NewUIDashboardAct.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP, so returning home drops the activities stacked above the existing dashboard.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Acting for another company, the home screen no longer sends the user to the picker.
        NewUIDashboardAct again = Robolectric.buildActivity(NewUIDashboardAct.class).setup().get();
        // A null result means the rebuilt dashboard started nothing, because the customer is no
        // longer the user's own.
        assertNull(lastStarted(again));
    }

    @Test
    public void confirmingWithoutAChoiceAsksForOne() throws Exception {
        // Renaming C10045 to C10046 in the reply means no entry matches the session's code, so
        // nothing is preselected when confirm is pressed.
        NewUIProfileSwitchActivity activity = open(backend, COMPANIES.replace("\"C10045\"", "\"C10046\""));
        activity.findViewById(R.id.btn_confirm).performClick();

        assertEquals("Kindly select a preferred insurance", ShadowToast.getTextOfLatestToast());
        assertNull(lastStarted(activity));
        assertEquals("C10045", customer.getString("customer_code", ""));
    }

    @Test
    public void withNoCompanyMappedTheButtonLogsOut() throws Exception {
        NewUIProfileSwitchActivity activity = open(backend, "{\"success\": true, \"sub_customers\": []}");
        // The empty-list row text includes a trailing space, so it must be matched exactly.
        assertNotNull(withText(activity.findViewById(R.id.recyclerView), "Preferred Insurance not mapped "));
        Button button = activity.findViewById(R.id.btn_confirm);
        assertEquals(activity.getString(R.string.logout), button.getText().toString());

        // Logging out clears customer_code and the login token, and then LoginActivity starts.
        button.performClick();
        assertEquals(LoginActivity.class.getName(), lastStarted(activity).getComponent().getClassName());
        assertEquals("", customer.getString("customer_code", ""));
        assertEquals("", app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("token", ""));
    }

    @Test
    public void aFailedLoadKeepsTheUserLoggedIn() throws Exception {
        // The activity is built directly because open() always answers with status 200 and waits
        // for rows that a failed load may never draw.
        backend.answer("wpo/sub-customer-search", 500, "{\"message\": \"Server error\"}");
        NewUIProfileSwitchActivity activity = Robolectric.buildActivity(NewUIProfileSwitchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Wait.until(() -> list.getAdapter() != null);

        // Confirming after a failed load starts nothing, and both the customer and the token stay
        // in place.
        Screens.tap(activity.findViewById(R.id.btn_confirm));

        assertNull(lastStarted(activity));
        assertEquals("C10045", customer.getString("customer_code", ""));
        assertFalse(app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("token", "").isEmpty());
    }
}
