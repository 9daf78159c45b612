/*
 * Drives the installer home under Robolectric against a recording backend. logIn sets an installer
 * session before every test, and open builds the activity and waits until the order status text is
 * filled and four tiles are attached. Tests then read views, tap tiles and inspect recorded
 * requests. Opening the home also starts a daily download of the offline customer list through
 * SOAP calls, whose rows land in the local customer_details table and whose date goes to the
 * syncedDate preference.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.database.DBHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import static com.pellezo.power.activities.HomeTestSupport.lastStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The home of a MyTVS installer (DashboardActivity): the current order status and wallet
 * (mytvs/dashboard, mytvs/profile), the installer's tiles, the profile, and the offline customer
 * list it downloads once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private Application app;

    /**
     * Runs before each test, so every test starts signed in as an installer unless it replaces the
     * session.
     */
    @Before
    public void logIn() {
        app = RuntimeEnvironment.getApplication();
        Session.installer();
        // The daily download shows a rotating image that never stops; Robolectric would draw its
        // frames without end.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Both conditions must hold: the status text is filled and exactly four tiles are attached,
     * the tile count the tests expect.
     */
    private DashboardActivity open() throws InterruptedException {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.tv_today_order_count);
        RecyclerView tiles = activity.findViewById(R.id.rv);
        Wait.until(() -> status.getText().length() > 0 && tiles.getChildCount() == 4);
        // The lastStarted result is dropped; the tile taps below read it again.
        lastStarted(activity);
        return activity;
    }

    /**
     * Collects the SOAPAction header of each request to the SOAP service, in the order the backend
     * recorded them.
     */
    private static List<String> soapActions(Backend backend) {
        List<String> actions = new ArrayList<>();
        for (RecordedRequest request : backend.requestsTo("tvs/Service.asmx")) actions.add(request.getHeader("SOAPAction"));
        return actions;
    }

    @Test
    public void installerHomeShowsOrderStatusWalletAndOpensEachTile() throws Exception {
        DashboardActivity activity = open();

        assertEquals("Current Order Status", ((TextView) activity.findViewById(R.id.tv_today_order)).getText().toString());
        assertEquals("Delivered", ((TextView) activity.findViewById(R.id.tv_today_order_count)).getText().toString());
        assertEquals("Wallet Amount", ((TextView) activity.findViewById(R.id.tv_monthly_order)).getText().toString());
        // The wallet is shown without its trailing zero; for example, "1520.50" in the answer
        // becomes "1520.5".
        assertEquals("1520.5", ((TextView) activity.findViewById(R.id.tv_monthly_order_count)).getText().toString());
        // The profile answer's name is stored in the employee preference under empName.
        assertEquals("Murugan Tyre Works", activity.employeePreference.getString("empName", ""));

        RecyclerView tiles = activity.findViewById(R.id.rv);
        Map<String, String> opened = new LinkedHashMap<>();
        // Each of the four tiles is tapped and mapped from its title to the simple name of the
        // screen it started.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            Screens.tap(tile);
            String screen = lastStarted(activity).getComponent().getClassName();
            opened.put(((TextView) tile.findViewById(R.id.tv_title)).getText().toString(), screen.substring(screen.lastIndexOf('.') + 1));
        }
        assertEquals("{New Order=TVSOrderActivity, New Quote=TVSRequestQuoteActivity, Status=TVSInstallerStatusActivity, Dues=DuesSelectMonthActivity}",
                opened.toString());

        activity.findViewById(R.id.iv_profile).performClick();
        assertEquals(InstallerProfileActivity.class.getName(), lastStarted(activity).getComponent().getClassName());
        // The daily download (six customer parts, three stock parts) ends before the next test.
        Wait.until(() -> backend.requestsTo("tvs/Service.asmx").size() >= 9);
    }

    @Test
    public void anInstallerWithNoOrderYetSeesNoOrder() throws Exception {
        // A null order_status is shown as "No Order", while the wallet shows as in the test above.
        backend.answer("mytvs/dashboard", 200, "{\"success\": true, \"version_code\": 16, \"wallet\": \"1520.50\", \"order_status\": null}");
        DashboardActivity activity = open();

        assertEquals("No Order", ((TextView) activity.findViewById(R.id.tv_today_order_count)).getText().toString());
        assertEquals("1520.5", ((TextView) activity.findViewById(R.id.tv_monthly_order_count)).getText().toString());
        Wait.until(() -> backend.requestsTo("tvs/Service.asmx").size() >= 9);
    }

    @Test
    public void aSprintStaffLoginTappingNewOrderStaysOnTheHome() throws Exception {
        // A staff session marked as logged in from Sprint, with syncedDate set to today.
        Session.staff().edit().putString("login_from", "Sprint")
                .putString("syncedDate", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date())).commit();
        // Built directly rather than through open, which also waits for the order status text;
        // this test waits only for the tiles.
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView tiles = activity.findViewById(R.id.rv);
        Wait.until(() -> tiles.getChildCount() == 4);
        lastStarted(activity);

        View newOrder = tiles.getChildAt(0);
        assertEquals("New Order", ((TextView) newOrder.findViewById(R.id.tv_title)).getText().toString());
        Screens.tap(newOrder);
        // In this session, tapping New Order starts nothing.
        assertNull(lastStarted(activity));
    }

    @Test
    public void theOfflineCustomerListIsDownloadedOnceADay() throws Exception {
        open();
        // Six customer parts, then the three stock parts.
        Wait.until(() -> soapActions(backend).size() >= 9);

        List<String> customerParts = new ArrayList<>();
        for (String action : soapActions(backend)) {
            // The header value carries quotes around the action URI; they are stripped before
            // comparing.
            if (action.contains("GetCustomerDetailsOffline")) customerParts.add(action.replace("\"", ""));
        }
        assertEquals(customerParts.toString(), 6, customerParts.size());
        // The six parts go out in order, from Part1 to Part6.
        assertEquals("http://tempuri.org/GetCustomerDetailsOffline_Part1", customerParts.get(0));
        assertEquals("http://tempuri.org/GetCustomerDetailsOffline_Part6", customerParts.get(5));

        List<String> customers = new ArrayList<>();
        // Reads back the stored rows in id order; the pin code is read as an int.
        try (Cursor cursor = new DBHelper(app).getReadableDatabase().rawQuery("SELECT customer_code, customer_name, pin_code FROM customer_details ORDER BY id", null)) {
            while (cursor.moveToNext()) customers.add(cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getInt(2));
        }
        assertEquals(List.of("C10045 Sri Ganesh Auto Parts 600018", "C10052 Velan Motors 600045"), customers);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // The download records today's date in loginPreference under syncedDate, in the same
        // yyyy-MM-dd form.
        assertEquals(today, app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("syncedDate", ""));

        // The same day, the home downloads nothing again.
        int before = backend.requestsTo("tvs/Service.asmx").size();
        // A second opening on the same day; after Wait.settle, the SOAP request count must not
        // have grown.
        open();
        Wait.settle();
        assertEquals(before, backend.requestsTo("tvs/Service.asmx").size());
    }
}
