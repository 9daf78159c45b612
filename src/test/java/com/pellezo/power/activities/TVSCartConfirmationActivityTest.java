/*
 * Tests the confirmation screen where an installer either confirms a cart order ("DO") or pays
 * ticked dues, with the amount split between a wallet balance and a bank share shown in
 * tv_pincode1. The wallet balance is the one the profile endpoint answers; the bank share is the
 * total minus that balance, and never goes below zero. In these tests, a franchise ("FR")
 * installer or a zero bank share posts straight to the order-confirm or dues-receipt endpoint and
 * then opens MPinSuccessActivity. A non-franchise order with a bank share, or dues beyond the
 * wallet, starts MainActivityOrders with that share instead. setUp logs in an installer with a GPS
 * fix. The helpers then fill the cart database, the employee preferences and the backend answers
 * before each screen is opened.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Button;
import android.widget.TextView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.DuesListModel;
import com.pellezo.power.payubizgateway.MainActivityOrders;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The installer confirms an order or pays dues, the amount split between the MyTVS wallet and the
 * bank (PayU gateway, here up to the gateway screen's start).
 */
@RunWith(RobolectricTestRunner.class)
public class TVSCartConfirmationActivityTest {

    /**
     * A fresh backend for each test. answer() sets a response for a path, and requestsTo() returns
     * the requests recorded for it.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * The installer's preferences from Session.installer(). The helpers write the order, wallet
     * and dues fields into them before the screen opens.
     */
    private SharedPreferences employee;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        employee = Session.installer();
        // The device's GPS has a fix.
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled and one fix simulated, so the order body can carry latitude
        // "13.0067".
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(13.0067);
        fix.setLongitude(80.2206);
        shadowOf(locationManager).simulateLocation(fix);
    }

    /** What the cart and vehicle screens stored before opening this one for a "DO" order. */
    private void orderFromTheCart() {
        // Two cart lines: 1250.50 × 2 = 2501.00 and 185.00 × 1 = 185.00. Together they make the
        // 2686.00 stored as total_price below.
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.insertCartDetailsMyTvs("101", "Brake Pad Set Front", "BP-4410", "1250.50", "2", "WH-01", "24", "OEM", "2501.00");
        db.insertCartDetailsMyTvs("201", "Oil Filter", "OF-1120", "185.00", "1", "WH-02", "40", "OES", "185.00");
        // validitydate "2026-12-31" is expected on screen as "31-12-2026".
        employee.edit().putString("total_price", "2686.00").putString("total_quantity", "2")
                .putString("validitydate", "2026-12-31").putString("order_vehicel_make", "MARUTI SUZUKI")
                .putString("order_vehicel_model", "SWIFT").putString("order_vehicel_number", "TN09AB1234")
                .putString("order_vin_number", "MA3EWDE1S00123456").commit();
    }

    /** The installer's MyTVS wallet: as stored from the profile, and as the profile (fetched again here) answers. */
    private void wallet(Backend backend, String amount) {
        // The same balance is stored locally and answered by the profile, unless a test overwrites
        // the stored value afterwards.
        employee.edit().putString("walletamt", amount).commit();
        backend.answer("mytvs/profile", 200, "{\"success\": true, \"profile\": {\"name\": \"Murugan Tyre Works\", \"wallet\": \""
                + amount + "\", \"mobile\": \"9123456780\", \"nwi_code\": \"NWI2203\"}}");
    }

    /** As VehicleOrderTraceActivity opens it. */
    private static TVSCartConfirmationActivity openOrder() {
        // The same extras VehicleOrderTraceActivity passes: type "DO" and an empty "from".
        return Robolectric.buildActivity(TVSCartConfirmationActivity.class, new Intent().putExtra("type", "DO").putExtra("from", "")).setup().get();
    }

    private static String bankShare(TVSCartConfirmationActivity screen) {
        // tv_pincode1 holds the bank share as text.
        return ((TextView) screen.findViewById(R.id.tv_pincode1)).getText().toString();
    }

    @Test
    public void aWalletBalanceChangedSinceTheLastFetchSplitsTheOrderAgain() throws Exception {
        orderFromTheCart();
        wallet(backend, "640.25");
        // The stored 750.4 is made to differ from the profile's 640.25. Using the stored value
        // would show 2686.00 − 750.4 = 1935.6, but the fetched one gives 2045.75.
        employee.edit().putString("walletamt", "750.4").commit();
        ActivityController<TVSCartConfirmationActivity> screen = Robolectric.buildActivity(TVSCartConfirmationActivity.class,
                new Intent().putExtra("type", "DO").putExtra("from", "")).setup();
        // The profile fetch is asynchronous, so the test polls until the split is redone.
        Wait.until(() -> "2045.75".equals(bankShare(screen.get())));

        assertEquals("2045.75", bankShare(screen.get()));
    }

    @Test
    public void franchiseInstallerConfirmsTheOrder() throws Exception {
        orderFromTheCart();
        employee.edit().putString("type", "FR").commit();
        wallet(backend, "0");
        TVSCartConfirmationActivity screen = openOrder();
        Button confirm = screen.findViewById(R.id.act_so_customer_info_bt_continue);
        assertEquals("CONTINUE", confirm.getText().toString());
        // The validity date is shown reordered to day-month-year.
        assertEquals("31-12-2026", ((TextView) screen.findViewById(R.id.tv_address1)).getText().toString());

        confirm.performClick();
        // The confirm round trip finishes asynchronously, so the test waits until an activity is
        // queued.
        Wait.until(() -> shadowOf(screen).peekNextStartedActivity() != null);

        RecordedRequest request = backend.requestsTo("mytvs/order/new/confirm").get(0);
        JSONObject order = new JSONObject(request.getBody().readUtf8());
        assertEquals("DO", order.getString("order_type"));
        assertEquals("2686.00", order.getString("total_price"));
        assertEquals("TN09AB1234", order.getString("vehicle_number"));
        assertEquals("13.0067", order.getString("latitude"));
        JSONArray items = order.getJSONArray("item");
        assertEquals(2, items.length());
        // Items follow the cart's insertion order. The first is BP-4410 with its quantity and line
        // total from the database row.
        assertEquals("BP-4410", items.getJSONObject(0).getString("part_id"));
        assertEquals("2", items.getJSONObject(0).getString("requested_quantity"));
        assertEquals("2501.00", items.getJSONObject(0).getString("total_price"));
        Intent success = shadowOf(screen).getNextStartedActivity();
        assertEquals(MPinSuccessActivity.class.getName(), success.getComponent().getClassName());
        // from "new" marks an order success, while the dues tests expect "receipt".
        assertEquals("new", success.getStringExtra("from"));
    }

    @Test
    public void bankShareGoesToTheGateway() throws Exception {
        orderFromTheCart();
        wallet(backend, "500");
        TVSCartConfirmationActivity screen = openOrder();
        // 2686.00 − 500 = 2186.0. The share is printed as a double's string, not to two decimals.
        assertEquals("2186.0", bankShare(screen));

        screen.findViewById(R.id.act_so_customer_info_bt_continue).performClick();

        // No wait is needed: the gateway starts on the click itself, and the order is not
        // confirmed with the backend first.
        Intent gateway = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivityOrders.class.getName(), gateway.getComponent().getClassName());
        assertEquals("DO", gateway.getStringExtra("act"));
        assertEquals("2186.0", gateway.getStringExtra("amount"));
        assertTrue(backend.requestsTo("mytvs/order/new/confirm").isEmpty());
    }

    @Test
    public void walletCoveringTheOrderLeavesNothingForTheBank() throws Exception {
        orderFromTheCart();
        employee.edit().putString("type", "FR").commit();
        wallet(backend, "3000");
        TVSCartConfirmationActivity screen = openOrder();
        // A 3000 balance covers the 2686.00 total, so the bank share is clamped to "0.0".
        assertEquals("0.0", bankShare(screen));

        screen.findViewById(R.id.act_so_customer_info_bt_continue).performClick();
        Wait.until(() -> !backend.requestsTo("mytvs/order/new/confirm").isEmpty());

        JSONObject order = new JSONObject(backend.requestsTo("mytvs/order/new/confirm").get(0).getBody().readUtf8());
        assertTrue(order.getBoolean("wallet_type"));
        assertEquals("0.0", order.getString("bank_money"));
        // wallet_money is the order total, 2686.0, not the whole 3000 balance.
        assertEquals("2686.0", order.getString("wallet_money"));
    }

    @Test
    public void orderIsConfirmedWithoutALocation() throws Exception {
        orderFromTheCart();
        employee.edit().putString("type", "FR").commit();
        wallet(backend, "0");
        // With both location permissions denied, the order must still be posted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TVSCartConfirmationActivity screen = openOrder();

        screen.findViewById(R.id.act_so_customer_info_bt_continue).performClick();
        // Both the request and the success screen are awaited, because either can come last.
        Wait.until(() -> !backend.requestsTo("mytvs/order/new/confirm").isEmpty() && shadowOf(screen).peekNextStartedActivity() != null);

        JSONObject order = new JSONObject(backend.requestsTo("mytvs/order/new/confirm").get(0).getBody().readUtf8());
        assertEquals("2686.00", order.getString("total_price"));
        assertEquals(MPinSuccessActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedOrderStaysOnTheScreen() throws Exception {
        orderFromTheCart();
        employee.edit().putString("type", "FR").commit();
        wallet(backend, "0");
        // The server answers 200 but with success false, which must neither start a screen nor
        // finish this one.
        backend.answer("mytvs/order/new/confirm", 200, "{\"success\": false, \"message\": \"Part BP-4410 is out of stock\"}");
        TVSCartConfirmationActivity screen = openOrder();

        screen.findViewById(R.id.act_so_customer_info_bt_continue).performClick();
        Wait.until(() -> !backend.requestsTo("mytvs/order/new/confirm").isEmpty());

        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    /** The dues the installer ticked on TVSDuesListActivity, forwarded by the wallet screen. */
    private static Intent dues() {
        ArrayList<DuesListModel> list = new ArrayList<>();
        // Only the first two rows are ticked: 640.00 + 1180.00 = 1820.00, the amount the dues
        // tests store.
        String[][] rows = {{"INV-0999", "640.00", "1"}, {"INV-1003", "1180.00", "1"}, {"INV-1004", "2400.00", "0"}};
        for (String[] row : rows) {
            DuesListModel model = new DuesListModel();
            model.setInvoice_no(row[0]);
            model.setDate("2024-06-04");
            model.setAmount(row[1]);
            model.setChecked(row[2]);
            list.add(model);
        }
        // The screen reads the rows under "array". "type" and "from" both say "dues".
        return new Intent().putExtra("type", "dues").putExtra("from", "dues").putParcelableArrayListExtra("array", list);
    }

    @Test
    public void duesPaidFromTheWalletGetAReceipt() throws Exception {
        // "amount" holds the ticked total. A 2000 balance covers it, so the bank share is "0.0".
        employee.edit().putString("amount", "1820.00").commit();
        wallet(backend, "2000");
        TVSCartConfirmationActivity screen = Robolectric.buildActivity(TVSCartConfirmationActivity.class, dues()).setup().get();
        assertEquals("0.0", bankShare(screen));

        screen.findViewById(R.id.act_so_customer_info_bt_continue).performClick();
        Wait.until(() -> shadowOf(screen).peekNextStartedActivity() != null);

        JSONObject receipt = new JSONObject(backend.requestsTo("mytvs/dues/receipt").get(0).getBody().readUtf8());
        assertEquals("Wallet", receipt.getString("payment_mode"));
        JSONObject invoices = receipt.getJSONObject("invoice_details");
        // Only the two ticked invoices are listed, and the total is sent without decimals.
        assertEquals(2, invoices.getJSONArray("invoice_list").length());
        assertEquals("1820", invoices.getString("total_amount"));
        Intent success = shadowOf(screen).getNextStartedActivity();
        assertEquals(MPinSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("receipt", success.getStringExtra("from"));
        // The stored balance drops by the paid amount: 2000 − 1820 = 180.0.
        assertEquals("180.0", employee.getString("walletamt", ""));
    }

    @Test
    public void refusedDuesReceiptEndsTheSession() throws Exception {
        employee.edit().putString("amount", "1820.00").commit();
        wallet(backend, "2000");
        // A 401 from the receipt endpoint must send the installer back to LoginActivity with the
        // token removed.
        backend.answer("mytvs/dues/receipt", 401, "{\"error\": \"Unauthenticated.\"}");
        TVSCartConfirmationActivity screen = Robolectric.buildActivity(TVSCartConfirmationActivity.class, dues()).setup().get();

        Screens.tap(screen.findViewById(R.id.act_so_customer_info_bt_continue));
        Wait.until(() -> Screens.hasStarted(screen));

        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNull(employee.getString("token", null));
    }

    @Test
    public void duesBeyondTheWalletGoToTheGateway() throws Exception {
        employee.edit().putString("amount", "1820.00").commit();
        wallet(backend, "800");
        TVSCartConfirmationActivity screen = Robolectric.buildActivity(TVSCartConfirmationActivity.class, dues()).setup().get();

        screen.findViewById(R.id.act_so_customer_info_bt_continue).performClick();

        Intent gateway = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivityOrders.class.getName(), gateway.getComponent().getClassName());
        assertEquals("dues", gateway.getStringExtra("act"));
        // 1820 − 800 = 1020.0 goes to the gateway. All three rows, unticked ones included, are
        // forwarded.
        assertEquals("1020.0", gateway.getStringExtra("amount"));
        assertEquals(3, gateway.<DuesListModel>getParcelableArrayListExtra("array").size());
        // Dues sent to the gateway get no receipt posted from this screen.
        assertTrue(backend.requestsTo("mytvs/dues/receipt").isEmpty());
    }
}
