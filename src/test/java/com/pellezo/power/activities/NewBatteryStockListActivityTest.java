/*
 * Drives the battery stock screen under Robolectric against a scripted backend. Each test opens
 * the activity with an empty intent and waits for the list to get an adapter. It then checks the
 * stock summary request, the rows and the total label. The search test types into the search box
 * and waits for the rows and the total to shrink. The refusal test scripts a failed answer before
 * opening, so the screen starts with it.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

import static com.pellezo.power.activities.Screens.row;
import static com.pellezo.power.activities.BatteryTests.sent;
import static com.pellezo.power.activities.Screens.text;
import static com.pellezo.power.activities.BatteryTests.told;
import static com.pellezo.power.activities.PlanningTests.field;
import static com.pellezo.power.activities.PlanningTests.open;
import static org.junit.Assert.assertEquals;

/** The Battery tab's "Stock": the battery stock per item, with its total, searched locally. */
@RunWith(RobolectricTestRunner.class)
public class NewBatteryStockListActivityTest {

    /**
     * JUnit builds a fresh instance of the class for each test method, so each test gets its own
     * backend and its own scripted answers.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        BatteryTests.logIn();
    }

    /**
     * Reads the total label as a plain string so it compares directly with literals such as "17".
     */
    private static String total(NewBatteryStockListActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_lalble_total_value)).getText().toString();
    }

    @Test
    public void theStockOfEachBatteryIsListedWithTheTotal() throws Exception {
        // DashboardAct starts it for "Stock" in the Battery group, with no extras.
        NewBatteryStockListActivity activity = open(NewBatteryStockListActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.stock_recycler_view);
        // The load runs asynchronously, so the test waits for an adapter before it checks the
        // request or the rows.
        Wait.until(() -> list.getAdapter() != null);

        // The summary request carries customer id 2101 and a limit of 20.
        RecordedRequest request = sent(backend, "wpo/customer-stock/get-summary");
        assertEquals("2101", field(request, "customer_id"));
        assertEquals("20", field(request, "limit"));
        // Two rows with a total of 17: the first row's quantity of 9 plus the 8 that the NS40 row
        // alone totals in the search test.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("TVS Din 65 Ah", text(row(list, 0), R.id.bt_name));
        assertEquals("TVB-DIN65", text(row(list, 0), R.id.bt_id));
        assertEquals("9", text(row(list, 0), R.id.bt_qty));
        assertEquals("17", total(activity));
    }

    @Test
    public void aSearchOfFourLettersKeepsTheMatchingBatteriesAndTheirTotal() throws Exception {
        NewBatteryStockListActivity activity = open(NewBatteryStockListActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.stock_recycler_view);
        Wait.until(() -> list.getAdapter() != null);

        ((EditText) activity.findViewById(R.id.stock_search)).setText("ns4");
        // Three letters are below the four-letter minimum, so the screen shows the min4 message
        // and keeps both rows.
        told(activity, activity.getString(R.string.min4));
        assertEquals(2, list.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.stock_search)).setText("ns40");
        // The filter applies after the text change, so the test waits for the single NS40 row
        // instead of asserting at once.
        Wait.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("TVS NS40 35 Ah", text(row(list, 0), R.id.bt_name));
        // The total follows the filtered rows and drops from 17 to 8, so the test waits for the
        // label to update as well.
        Wait.until(() -> total(activity).equals("8"));
        assertEquals("8", total(activity));
    }

    @Test
    public void aRefusedRequestShowsTheMessageAndNoRecords() throws Exception {
        // Scripted before the screen opens, because the summary is requested as the screen starts.
        // An answer with success false carries its message.
        backend.answer("wpo/customer-stock/get-summary", 200, "{\"success\": false, \"message\": \"Customer not mapped to battery stock\"}");
        NewBatteryStockListActivity activity = open(NewBatteryStockListActivity.class, new Intent());

        told(activity, "Customer not mapped to battery stock");
        // On a refusal the empty-state label shows and the list is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_records).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.stock_recycler_view).getVisibility());
    }
}
