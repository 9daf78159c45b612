/*
 * Exercises the drawer, toolbar badges and update check of NewUIDashboardAct for a logged-in
 * customer. open() builds the dashboard and waits until both badge requests, cart and unread
 * notifications, have reached the Backend, so each test acts after the screen's start-up. Drawer
 * items are tapped through the menu's performItemAction, and started intents are read with
 * lastStarted, which tests call once before acting so intents from start-up are not counted.
 * Log-out depends on a feedback date stored through Util, and the cart icon depends on the count
 * the cart answer set.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.material.navigation.NavigationView;
import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.utils.Util;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import static com.pellezo.power.activities.HomeTestSupport.lastStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer and toolbar every new-UI screen shares (BaseDrawerActivity), on the home screen of a
 * logged-in customer: each drawer item opens its screen, the cart and bell badges, logging out,
 * and the forced update dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDrawerActivityTest {

    /**
     * Per-test answers are set with answer(path, status, body) before open(), so the dashboard's
     * first calls already get them.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Application context, used for shared preferences, the feedback date and the PowerManager
     * shadow.
     */
    private Application app;

    @Before
    public void logIn() {
        app = RuntimeEnvironment.getApplication();
        // Session.customer sets the customer login the drawer, badges and logout run under.
        Session.customer();
        // Reports the app as already ignoring battery optimisations to the PowerManager shadow, so
        // the dashboard finds that exemption granted when it starts.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
    }

    private NewUIDashboardAct open(Backend backend) throws InterruptedException {
        NewUIDashboardAct activity = Robolectric.buildActivity(NewUIDashboardAct.class).setup().get();
        // Both requests go out at start-up; returning before they are recorded would let a test
        // act while the screen is still loading.
        Wait.until(() -> backend.requestsTo("wpo/cart/index").size() >= 1 && backend.requestsTo("wpo/get-unread-notification").size() >= 1);
        return activity;
    }

    /**
     * Walks the menu's items by index and matches the visible title; a missing title fails the
     * test instead of returning null.
     */
    private static MenuItem item(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) return menu.getItem(i);
        }
        throw new AssertionError("no drawer item " + title);
    }

    private static void tap(NewUIDashboardAct activity, String title) {
        // performItemAction with flags 0 runs the item's action as a real tap would, so the
        // activity's navigation listener decides what starts.
        Menu menu = ((NavigationView) activity.findViewById(R.id.nv)).getMenu();
        ((MenuBuilder) menu).performItemAction(item(menu, title), 0);
    }

    @Test
    public void eachDrawerItemOpensItsScreen() throws Exception {
        NewUIDashboardAct activity = open(backend);
        // LinkedHashMap keeps the taps in insertion order; each value is the class name plus the
        // choice or from extra that item must carry.
        Map<String, String> screens = new LinkedHashMap<>();
        screens.put("Shop by Category", NewUIViewAllSelectionItemsActivity.class.getName() + " choice=6");
        screens.put("Shop by Brand", NewUIViewAllSelectionItemsActivity.class.getName() + " choice=0");
        screens.put("Shop by Vehicle Make", NewUIViewAllSelectionItemsActivity.class.getName() + " choice=1");
        screens.put("My Wishlist", PartsBookmarkActivity.class.getName());
        screens.put("My Orders", NewUIOrderHistoryAct.class.getName() + " from=CompletedOrdersMobility");
        screens.put("Make Payment", NewUINewPaymentForServiceDistributionActivity.class.getName() + " from=pay");
        screens.put("Payment History", NewUIActPaymentTransaction.class.getName() + " from=CompletedReceipts");
        screens.put("Invoice", NewUIDownloadsActivity.class.getName() + " from=0");
        screens.put("Receipt", NewUIDownloadsActivity.class.getName() + " from=1");
        screens.put("Credit Note", NewUIDownloadsActivity.class.getName() + " from=2");
        screens.put("Account Statement", NewUIDownloadsActivity.class.getName() + " from=3");
        screens.put("Accounts", ActAccount.class.getName());
        screens.put("Brochures", NewCustomerBrouchersListActivity.class.getName() + " from=Brochures");
        screens.put("Catalogues", NewCustomerBrouchersListActivity.class.getName() + " from=Catalogues");
        screens.put("Feedback", FeedBackAct.class.getName());
        screens.put("Support", SupportActivity.class.getName());
        screens.put("Change Password", ChangePasswordActivity.class.getName() + " from=ProfileActivity");
        // Drains the intents started during load so the first tap's check reads only its own
        // intent.
        lastStarted(activity);

        for (Map.Entry<String, String> screen : screens.entrySet()) {
            tap(activity, screen.getKey());
            Intent opened = lastStarted(activity);
            assertNotNull(screen.getKey(), opened);
            String seen = opened.getComponent().getClassName();
            // choice is read as an int, while from goes through getExtras().get so it matches
            // whether it was put as a String or a number, as with from=0 for Invoice.
            if (opened.hasExtra("choice")) seen += " choice=" + opened.getIntExtra("choice", -1);
            if (opened.hasExtra("from")) seen += " from=" + opened.getExtras().get("from");
            assertEquals(screen.getKey(), screen.getValue(), seen);
        }
        // The downloads heading opens nothing.
        tap(activity, "Downloads");
        // Downloads is only a heading, so tapping it starts nothing.
        assertNull(lastStarted(activity));

        // The drawer header opens the profile.
        ((NavigationView) activity.findViewById(R.id.nv)).getHeaderView(0).findViewById(R.id.cv_profile).performClick();
        assertEquals(NewUIProfileAct.class.getName(), lastStarted(activity).getComponent().getClassName());
        assertEquals("Sri Ganesh Auto Parts", ((TextView) ((NavigationView) activity.findViewById(R.id.nv)).getHeaderView(0).findViewById(R.id.tv2)).getText().toString());

        tap(activity, "Home");
        Intent home = lastStarted(activity);
        assertEquals(NewUIDashboardAct.class.getName(), home.getComponent().getClassName());
        // Home starts a fresh dashboard and finishes the current one, so it does not stay
        // underneath.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anInsuranceCustomersEnquiryItemOpensTheEnquiryForm() throws Exception {
        // Switches to the insurance build's drawer; the helper then taps the entry at positions 5
        // and 0 and returns the intent it starts.
        OrderingTests.insuranceApp(true);
        NewUIDashboardAct activity = Robolectric.buildActivity(NewUIDashboardAct.class).setup().get();
        Wait.until(() -> !backend.requestsTo("wpo/get-unread-notification").isEmpty());
        lastStarted(activity);
        Intent form = CatalogueTestSupport.drawer(activity, 5, 0);
        assertEquals(NewUINewMyTvsRequestQuoteFormActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(activity.getString(R.string.enquiry_form), form.getStringExtra("from"));
    }

    @Test
    public void logOutAsksForFeedbackFirstOnceADay() throws Exception {
        NewUIDashboardAct activity = open(backend);
        lastStarted(activity);

        // With no feedback stored for today, Logout opens the ratings screen instead of logging
        // out, and the token stays in loginPreference.
        tap(activity, "Logout");
        assertEquals(CustomerFeedBackRatingsActivity.class.getName(), lastStarted(activity).getComponent().getClassName());
        assertFalse(app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("token", "").isEmpty());
    }

    @Test
    public void logOutAfterTodaysFeedbackEndsTheSession() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // Today's date in yyyy-MM-dd form and the default locale, saved as the feedback date,
        // makes Logout skip the ratings screen.
        new Util(app).setFeedbackRate(app, "date", today);
        backend.answer("sprint/logout", 200, "{\"success\": true, \"message\": \"Logged out\"}");
        NewUIDashboardAct activity = open(backend);
        lastStarted(activity);

        tap(activity, "Logout");
        // Logout calls the server first and starts LoginActivity only once that answer is handled.
        Wait.until(() -> Screens.hasStarted(activity, LoginActivity.class));
        String sent = backend.requestsTo("sprint/logout").get(0).getBody().readUtf8();
        // The body is multipart form data, so the token appears as a part named token.
        assertTrue(sent, sent.contains("name=\"token\""));
        assertEquals(LoginActivity.class.getName(), lastStarted(activity).getComponent().getClassName());
        // Logging out clears the stored customer code.
        assertEquals("", app.getSharedPreferences("customerPreference", Context.MODE_PRIVATE).getString("customer_code", ""));
    }

    @Test
    public void cartBadgeShowsTheCountAndTheCartIconOpensTheCart() throws Exception {
        // items_count drives the badge: 3 makes it visible with the text "3".
        backend.answer("wpo/cart/index", 200, "{\"success\": true, \"items_count\": 3, \"cart\": {\"id\": 5521, \"items\": []}}");
        NewUIDashboardAct activity = open(backend);
        TextView badge = activity.findViewById(R.id.bt1);
        Wait.until(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());
        lastStarted(activity);

        activity.findViewById(R.id.iv_cart).performClick();
        Intent cart = lastStarted(activity);
        assertEquals(NewUINewCustomerCartActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("new", cart.getStringExtra("from"));
    }

    @Test
    public void anEmptyCartHidesTheBadgeRevertsTheOpenOrderAndOpensNothing() throws Exception {
        // A saved order with id 8812 in billdesk_orrder_details is what the dashboard reverts when
        // the cart comes back empty.
        app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).edit()
                .putString("billdesk_orrder_details", "{\"token\":\"C10045\",\"id\":8812,\"checked\":false}").commit();
        backend.answer("wpo/cart/index", 200, "{\"success\": true, \"items_count\": 0}")
                .answer("wpo/sale-order-revert-process", 200, "{\"success\": true}");
        NewUIDashboardAct activity = open(backend);
        // The "x" default tells a missing key from an emptied one: the wait ends only once the
        // entry has been set to the empty string after the revert request.
        Wait.until(() -> !backend.requestsTo("wpo/sale-order-revert-process").isEmpty()
                && "".equals(app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("billdesk_orrder_details", "x")));

        assertEquals(View.GONE, activity.findViewById(R.id.bt1).getVisibility());
        String sent = backend.requestsTo("wpo/sale-order-revert-process").get(0).getBody().readUtf8();
        // The revert sends the saved id form-encoded as sale_order_id.
        assertTrue(sent, sent.contains("sale_order_id=8812"));
        assertEquals("", app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("billdesk_orrder_details", "x"));

        lastStarted(activity);
        activity.findViewById(R.id.iv_cart).performClick();
        // With the count at zero the cart icon opens nothing and shows a toast instead.
        assertNull(lastStarted(activity));
        assertEquals("There are no part in Cart", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bellShowsTheUnreadCountAndOpensTheNotifications() throws Exception {
        backend.answer("wpo/get-unread-notification", 200, "{\"success\": true, \"count\": 4, \"notifications\": []}");
        NewUIDashboardAct activity = open(backend);
        TextView badge = activity.findViewById(R.id.bt2);
        Wait.until(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("4", badge.getText().toString());
        // The unread request carries a bearer token from the session; \S+ only requires a value
        // with no spaces after "Bearer ".
        assertTrue(backend.requestsTo("wpo/get-unread-notification").get(0).getHeader("Authorization").matches("Bearer \\S+"));

        lastStarted(activity);
        activity.findViewById(R.id.iv_notification).performClick();
        assertEquals(NewUINewCustomerNotificationActivity.class.getName(), lastStarted(activity).getComponent().getClassName());
    }

    @Test
    public void aNewerAppVersionShowsAnUpdateDialogThatLeadsToTheStore() throws Exception {
        // A version_code of 17 shows the dialog while 16 in the next test does not, so the check
        // compares the answer's code with the app's own.
        backend.answer("wpo/widget/index", 200, "{\"success\": true, \"widgets\": [], \"version_control\": {\"version_code\": 17, \"version_name\": \"1.7\"}}");
        NewUIDashboardAct activity = open(backend);
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog is not cancelable, so back or a tap outside does not close it.
        assertFalse(shadowOf(dialog).isCancelable());
        lastStarted(activity);
        dialog.findViewById(R.id.bt_update).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Update opens the store's details page for this package through the market scheme.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void theSameAppVersionShowsNoUpdateDialog() throws Exception {
        backend.answer("wpo/widget/index", 200, "{\"success\": true, \"widgets\": [], \"version_control\": {\"version_code\": 16, \"version_name\": \"1.6\"}}");
        open(backend);
        Wait.until(() -> !backend.requestsTo("wpo/widget/index").isEmpty());
        // settle lets any work queued after the widget answer run, so a dialog shown late would
        // still be caught.
        Wait.settle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
