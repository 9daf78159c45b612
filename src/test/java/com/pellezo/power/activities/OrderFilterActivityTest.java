/*
 * Checks the parts filter screen over the local Backend and the app's database helper. open builds
 * the screen with a "from" extra and waits for its option list. syncedToday fills the filter table
 * and marks today as synced, so no fetch is made. In the newBrands flow the picks come back as a
 * FilterModel list; otherwise they come back as an SQL query string, both in the result intent.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.FilterModel;
import com.pellezo.power.model.SOStockDetailsModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parts list's filter (make, model, year, brand ...), opened by NewCustomerOrderActivity's filter icon. */
@RunWith(RobolectricTestRunner.class)
public class OrderFilterActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /**
     * Today's date in the yyyy-MM-dd form stored under LastUpdatedFilter, computed once when the
     * class loads.
     */
    private static final String TODAY = DateFormat.format("yyyy-MM-dd", new Date()).toString();

    @Before
    public void setUp() {
        Session.customer();
    }

    /** As NewCustomerOrderActivity opens it: "newBrands" in the brand flow, "" otherwise. */
    private static OrderFilterActivity open(String from) throws InterruptedException {
        // The wait covers the fetch or database read that fills the list after setup.
        OrderFilterActivity screen = Robolectric.buildActivity(OrderFilterActivity.class, new Intent().putExtra("from", from)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        Wait.until(() -> list.getAdapter() != null);
        // Lays out the RecyclerView so its child rows exist for tick to find.
        Screens.laidOut(list);
        return screen;
    }

    /** Filter rows as an earlier sync stored them, synced today. */
    private static void syncedToday() {
        ArrayList<SOStockDetailsModel> rows = new ArrayList<>();
        // Two rows with different brands, models, years and categories; both share make and fuel.
        String[][] data = {{"TVS GIRLING", "MARUTI SUZUKI", "SWIFT", "2019", "BRAKES"}, {"LUMAX", "MARUTI SUZUKI", "DZIRE", "2018", "ELECTRICALS"}};
        for (String[] row : data) {
            SOStockDetailsModel model = new SOStockDetailsModel();
            model.setBrand(row[0]);
            model.setMakeName(row[1]);
            model.setModel(row[2]);
            model.setYear(row[3]);
            model.setMainCategoryName(row[4]);
            model.setSubCategoryName("");
            model.setFuel_type("PETROL");
            model.setComponent("");
            model.setVariant("");
            rows.add(model);
        }
        // Stored through the app's own DBHelper so the screen reads them as earlier synced data.
        new DBHelper(RuntimeEnvironment.getApplication()).insertFilterData(rows, rows.size(), 0);
        // commit writes synchronously, so the date is stored before the screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("SyncPreference", Context.MODE_PRIVATE).edit().putString("LastUpdatedFilter", TODAY).commit();
    }

    /** Ticks the row of that name in the shown option list. */
    private static void tick(OrderFilterActivity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Only attached children are searched, so the row must be laid out. An absent name fails
        // the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.CheckBox check = list.getChildAt(i).findViewById(R.id.check);
            if (check.getText().toString().equals(name)) {
                Screens.tap(check);
                return;
            }
        }
        throw new AssertionError("no option " + name);
    }

    @Test
    public void brandFlowSyncsOptionsOnceADayAndReturnsThePick() throws Exception {
        OrderFilterActivity screen = open("newBrands");

        // The first fetch starts at offset 0, and a completed sync stores today's date.
        assertEquals("0", backend.requestsTo("wpo/filter-list").get(0).getRequestUrl().queryParameter("offset"));
        assertEquals(TODAY, screen.getSharedPreferences("SyncPreference", Context.MODE_PRIVATE).getString("LastUpdatedFilter", ""));
        // Two options are expected from the backend's filter answer.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        tick(screen, "LUMAX");
        screen.findViewById(R.id.btn_rectangle_orange).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<FilterModel> brands = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("arrayListBrand");
        // Each returned brand must be flagged exactly when it is LUMAX; the brand name serves as
        // the assertion message.
        for (FilterModel brand : brands) {
            assertEquals(brand.getName(), brand.getName().equals("LUMAX"), brand.isFlag());
        }
    }

    @Test
    public void optionsSyncedTodayAreNotFetchedAgain() throws Exception {
        syncedToday();
        OrderFilterActivity screen = open("newBrands");

        // With today's sync stored, no request of any kind reaches the backend.
        assertTrue(backend.requests.isEmpty());
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void plainFlowReturnsTheQueryOfThePicks() throws Exception {
        syncedToday();
        OrderFilterActivity screen = open("");
        tick(screen, "TVS GIRLING");

        screen.findViewById(R.id.btn_rectangle_orange).performClick();

        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("OrderFilterActivity", result.getStringExtra("from"));
        // For example, ticking TVS GIRLING gives a query containing brand IN and 'TVS GIRLING' in
        // quotes, and nothing about LUMAX.
        String query = result.getStringExtra("sqlQuery");
        assertTrue(query, query.contains("brand IN"));
        assertTrue(query, query.contains("'TVS GIRLING'"));
        assertFalse(query, query.contains("LUMAX"));
    }

    @Test
    public void brandFlowWithoutOptionsAsksForAFilter() throws Exception {
        // Only the date is stored and no rows, so there is nothing to tick. Done must then ask for
        // a filter and keep the screen open.
        RuntimeEnvironment.getApplication().getSharedPreferences("SyncPreference", Context.MODE_PRIVATE).edit().putString("LastUpdatedFilter", TODAY).commit();
        OrderFilterActivity screen = open("newBrands");

        screen.findViewById(R.id.btn_rectangle_orange).performClick();

        assertEquals("Select filter", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
