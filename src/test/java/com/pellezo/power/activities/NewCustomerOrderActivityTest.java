/*
 * Robolectric tests for NewCustomerOrderActivity, the parts list, opened in the same modes its
 * callers use. open() builds the screen with the "from" and "from_extra" extras, dismisses the UOM
 * popup and waits for a non-zero count, so each test starts from a loaded list. Each test first
 * sets the role with OrderingTests.login, because the role decides what the add button does. A
 * customer's add writes straight to the cart, while a salesman's add opens the warehouse popup.
 * Results are checked in three places: requests recorded by the Backend rule, cart rows read
 * through OrderingTests.cart(), and the intents or preferences the screen leaves behind.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.SOStockDetailsModel;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.pellezo.power.activities.Screens.laidOut;
import static com.pellezo.power.activities.OrderingTests.cart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old parts lists: build an order ("New Order", brand tiles) and check stock per warehouse ("Stock"). */
@RunWith(RobolectricTestRunner.class)
public class NewCustomerOrderActivityTest {

    /**
     * Each test gets its own recording backend; assertions look requests up by path, and a test
     * can replace the canned answer for a path with backend.answer before the screen opens.
     */
    @Rule
    public final Backend backend = new Backend();

    /** Opens the list as its callers do and dismisses the daily UOM note, which starts the load. */
    private NewCustomerOrderActivity open(String from, String fromExtra) throws InterruptedException {
        // "from" selects the mode. "new" is the customer's New Order tile, "newBrands" is a brand
        // tile whose brand comes in "from_extra", and "Stock" is the stock check.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCustomerOrderActivity.class)
                .putExtra("from", from).putExtra("from_extra", fromExtra);
        NewCustomerOrderActivity activity = Robolectric.buildActivity(NewCustomerOrderActivity.class, intent).setup().get();
        // The popup must be showing, and clicking it is what starts the load; without the click
        // the wait below would never see a count.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_popup).getVisibility());
        activity.findViewById(R.id.iv_popup).performClick();
        // The pattern accepts "3 parts listing" but rejects an empty text or a count of 0, so the
        // wait ends only once at least one part is listed.
        Wait.until(() -> ((TextView) activity.findViewById(R.id.tv_count)).getText().toString().matches("[1-9].*"));
        return activity;
    }

    /**
     * laidOut is applied so that the rows exist as child views and getChildAt can reach them.
     */
    private static RecyclerView parts(Activity activity) {
        return laidOut(activity.findViewById(R.id.rv1));
    }

    @Test
    public void aCustomerAddsAListedPartToTheCart() throws Exception {
        OrderingTests.login("Customer");
        // DashboardActivity's "New Order" tile for a customer.
        NewCustomerOrderActivity activity = open("new", "");
        // The default answer for wpo/brand-item-list lists three parts.
        assertEquals("3 parts listing", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        // The quotes on both sides of the group id make this an exact match on the customer_group
        // preference, not a prefix match.
        assertTrue(backend.requestsTo("wpo/brand-item-list").get(0).getBody().readUtf8()
                .contains("\"group_id\":\"" + activity.customerPreference.getString("customer_group", "") + "\""));

        // For a customer, tapping the first row's add button writes a cart row without any popup;
        // the write is asynchronous, so the test waits for the cart cursor to be non-empty.
        Screens.tap(parts(activity).getChildAt(0).findViewById(R.id.bt_add));
        Wait.until(() -> cart().getCount() > 0);

        Cursor line = cart();
        line.moveToFirst();
        // The first default part is 26050026, stored with its price "480.00" as text.
        assertEquals("26050026", line.getString(line.getColumnIndex("part_number")));
        assertEquals("480.00", line.getString(line.getColumnIndex("item_price")));
        assertEquals("1", ((TextView) activity.findViewById(R.id.btn_cart_count)).getText().toString());

        // The cart button must pass the same "from" on, so the cart screen keeps the New Order
        // mode.
        activity.findViewById(R.id.cl_cart).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewCustomerCartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("new", next.getStringExtra("from"));
    }

    @Test
    public void aPartWithoutAMarginIsListedWithItsNameAndStock() throws Exception {
        OrderingTests.login("Customer");
        // MARGIN is an empty string and STOCK_VALUE is a number, not a string; the row must still
        // show the part name and "In Stock".
        backend.answer("wpo/brand-item-list", 200, "{\"success\": true, \"item_count\": \"1\", \"Item_list\": [{\"PART_NAME\": \"Brake Pad Set\","
                + " \"PART_NUMBER\": \"26050026\", \"BRAND\": \"Lucas\", \"MRP\": \"480.00\", \"LIST_PRICE\": \"520.00\", \"UOM\": \"1.00\","
                + " \"CGST\": \"9\", \"SGST\": \"9\", \"IGST\": \"18\", \"MARGIN\": \"\", \"STOCK_VALUE\": 40}]}");
        NewCustomerOrderActivity activity = open("new", "");

        View row = parts(activity).getChildAt(0);
        assertEquals("Brake Pad Set", ((TextView) row.findViewById(R.id.tv_prod_name)).getText().toString());
        assertEquals("In Stock", ((TextView) row.findViewById(R.id.tv_stock)).getText().toString());
    }

    @Test
    public void aBrandTileListsThatBrandsParts() throws Exception {
        OrderingTests.login("Customer");
        open("newBrands", "Lucas");
        // For "newBrands", from_extra "Lucas" is sent as a brand_name array whose first object has
        // name "Lucas".
        JSONObject sent = new JSONObject(backend.requestsTo("wpo/brand-item-list").get(0).getBody().readUtf8());
        assertEquals("Lucas", sent.getJSONArray("brand_name").getJSONObject(0).getString("name"));
    }

    @Test
    public void theChosenFilterListsTheFilteredParts() throws Exception {
        OrderingTests.login("Customer");
        // The filter options as the filter screen's daily sync stored them today.
        SOStockDetailsModel option = new SOStockDetailsModel();
        option.setBrand("Bosch");
        option.setMakeName("Tata");
        option.setModel("Ace");
        option.setYear("2019");
        new DBHelper(RuntimeEnvironment.getApplication()).insertFilterData(option);
        RuntimeEnvironment.getApplication().getSharedPreferences("SyncPreference", Context.MODE_PRIVATE).edit()
                .putString("LastUpdatedFilter", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date())).commit();
        NewCustomerOrderActivity activity = open("new", "");
        activity.findViewById(R.id.cl_filter).performClick();
        // The filter screen is started for a result, and Robolectric does not run the started
        // activity. The test therefore builds it from the recorded intent and hands its result
        // back itself.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OrderFilterActivity.class.getName(), asked.intent.getComponent().getClassName());

        OrderFilterActivity filter = Robolectric.buildActivity(OrderFilterActivity.class, asked.intent).setup().get();
        Wait.until(() -> ((RecyclerView) filter.findViewById(R.id.recycler_view)).getAdapter() != null);
        // Checking the first option selects Bosch; the orange button then sets the filter screen's
        // result.
        Screens.tap(laidOut(filter.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.check));
        filter.findViewById(R.id.btn_rectangle_orange).performClick();
        // The filter's own result code and intent go back to the list under the original request.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Both conditions are needed: the filtered request must have gone out, and the count must
        // start with "1 ". The space stops a count such as "12 parts" from matching.
        Wait.until(() -> !backend.requestsTo("wpo/item-list").isEmpty()
                && ((TextView) activity.findViewById(R.id.tv_count)).getText().toString().startsWith("1 "));

        JSONObject sent = new JSONObject(backend.requestsTo("wpo/item-list").get(0).getBody().readUtf8());
        // A filtered list is requested from wpo/item-list rather than brand-item-list, with the
        // chosen brand in brand_name.
        assertEquals("Bosch", sent.getJSONArray("brand_name").getJSONObject(0).getString("name"));
        assertEquals("1 parts listing", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void aSalesmanChecksStockPerWarehouseThenPicksTheCustomer() throws Exception {
        // Logging in as "Sales" makes the add button open the warehouse popup instead of filling
        // the cart.
        OrderingTests.login("Sales");
        // DashboardAct's "Stock" tile.
        NewCustomerOrderActivity activity = open("Stock", "");
        Screens.tap(parts(activity).getChildAt(0).findViewById(R.id.bt_add));
        Wait.until(() -> activity.findViewById(R.id.layout_warehouse_selection_popup).getVisibility() == View.VISIBLE);
        // The popup is filled from wpo/warehouse-stock-count, asked for the tapped part 26050026.
        assertTrue(backend.requestsTo("wpo/warehouse-stock-count").get(0).getBody().readUtf8().contains("26050026"));

        RecyclerView warehouses = laidOut(activity.findViewById(R.id.recycler));
        // The default answer lists two warehouses; the test picks the second one, whose id is 12
        // and name is Bengaluru.
        assertEquals(2, warehouses.getChildCount());
        Screens.tap(warehouses.getChildAt(1).findViewById(R.id.constraint_layout_top));
        activity.findViewById(R.id.tv_done).performClick();

        // Done stores the chosen warehouse under "stock_warhouse" and "stock_warhouse_name" in
        // employeePreference, then moves on to the customer search with from "StoreToNew".
        assertEquals("12", activity.employeePreference.getString("stock_warhouse", ""));
        assertEquals("Bengaluru", activity.employeePreference.getString("stock_warhouse_name", ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MobileNumSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("StoreToNew", next.getStringExtra("from"));
    }

    @Test
    public void doneWithoutAWarehouseIsRefused() throws Exception {
        OrderingTests.login("Sales");
        // Even in "new" mode, a salesman's add opens the warehouse popup.
        NewCustomerOrderActivity activity = open("new", "");
        Screens.tap(parts(activity).getChildAt(0).findViewById(R.id.bt_add));
        Wait.until(() -> activity.findViewById(R.id.layout_warehouse_selection_popup).getVisibility() == View.VISIBLE);

        // Done with no warehouse picked shows a toast, writes no cart row and starts no screen.
        activity.findViewById(R.id.tv_done).performClick();

        assertEquals("Kindly Select Warehouse", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cart().getCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
