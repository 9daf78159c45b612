/*
 * Tests the stock search screen with a part row written straight into the local part_details
 * table, then follow its submit into the stock screen. Before each test, setUp signs in a staff
 * user and inserts the part, so the search field's suggestions can offer it. openSearch builds the
 * search screen without extras and waits until the field has an adapter, because each test reads
 * its entries or submits against it. The first test goes on to build RealTimeStockActivity from
 * the started intent. It then checks the request sent to the Backend rule and the rows built from
 * its answer.
 */
package com.pellezo.power.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AutoCompleteTextView;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live on-hand stock of a part: RealTimeStockSearchActivity then RealTimeStockActivity. Nothing in
 * the app opens the search screen; it is started here as it would be started, without extras.
 */
@RunWith(RobolectricTestRunner.class)
public class RealTimeStockActivityTest {

    /**
     * Records every request the screen makes; requestsTo gives those sent to one path, and the
     * stock test reads the body of the first.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Staff preferences returned by Session.staff; the first test writes the user's warehouse list
     * into them before the search screen opens.
     */
    private SharedPreferences employee;

    @Before
    public void setUp() {
        employee = Session.staff();
        // The offline parts sync stored this part.
        ContentValues part = new ContentValues();
        part.put("part_number", "BP-4410");
        part.put("part_name", "Brake Pad Set Front");
        part.put("warehouse_code", "CHN");
        // insertOrThrow throws if the row cannot be stored, so a broken setup fails here instead
        // of surfacing later as a part that is never suggested.
        new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insertOrThrow("part_details", null, part);
    }

    private static RealTimeStockSearchActivity openSearch() throws InterruptedException {
        RealTimeStockSearchActivity screen = Robolectric.buildActivity(RealTimeStockSearchActivity.class).setup().get();
        AutoCompleteTextView field = screen.findViewById(R.id.actv);
        // The field has no adapter until the screen has loaded its suggestions, so reading
        // getItem(0) before this would fail.
        Wait.until(() -> field.getAdapter() != null);
        return screen;
    }

    @Test
    public void stockOfThePickedPartInTheUsersWarehouses() throws Exception {
        // Two comma-separated warehouse codes; the stock list below expects exactly two rows.
        // commit writes synchronously, so the value is stored before the screen reads it.
        employee.edit().putString("warehouse", "CHN,HYD").commit();
        RealTimeStockSearchActivity search = openSearch();
        AutoCompleteTextView field = search.findViewById(R.id.actv);
        // Suggestions read as part name, then " ~ ", then part number.
        assertEquals("Brake Pad Set Front ~ BP-4410", field.getAdapter().getItem(0));
        field.setText("Brake Pad Set Front ~ BP-4410");
        search.findViewById(R.id.bt_submit).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(RealTimeStockActivity.class.getName(), intent.getComponent().getClassName());
        // Only the part number after the separator is passed on, under the "partno" extra.
        assertEquals("BP-4410", intent.getStringExtra("partno"));

        RealTimeStockActivity stock = Robolectric.buildActivity(RealTimeStockActivity.class, intent).setup().get();
        RecyclerView list = stock.findViewById(R.id.rv);
        // The list gets its adapter only once the stock answer has been read, so the assertions
        // below wait for it.
        Wait.until(() -> list.getAdapter() != null);

        // The stock request carries the part number in an Itemid element of its XML body.
        assertTrue(backend.requestsTo("tvs/Service.asmx").get(0).getBody().readUtf8().contains("<Itemid>BP-4410</Itemid>"));
        assertEquals("Brake Pad Set Front", ((TextView) stock.findViewById(R.id.tv_part_name)).getText().toString());
        assertEquals("1250", ((TextView) stock.findViewById(R.id.tv_unit_price)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        // A RecyclerView that has not been measured and laid out has no child views, so
        // getChildAt(1) would return null without this.
        Screens.laidOut(list);
        assertEquals("Hyderabad", ((TextView) list.getChildAt(1).findViewById(R.id.tv_warehouse_name)).getText().toString());
        assertEquals("11", ((TextView) list.getChildAt(1).findViewById(R.id.tv_stock)).getText().toString());
    }

    @Test
    public void unknownPartIsToldNotFound() throws Exception {
        RealTimeStockSearchActivity search = openSearch();
        ((AutoCompleteTextView) search.findViewById(R.id.actv)).setText("Clutch Plate ~ CP-2208");

        search.findViewById(R.id.bt_submit).performClick();

        // An unknown part shows the in-screen pop-up rather than a snackbar.
        assertEquals(View.VISIBLE, search.findViewById(R.id.cl_pop_up).getVisibility());
        assertEquals("Part number or part name not found", ((TextView) search.findViewById(R.id.act_mpin_success_tv_message)).getText().toString());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void textEndingInTheSeparatorIsToldNotFound() throws Exception {
        RealTimeStockSearchActivity search = openSearch();
        ((AutoCompleteTextView) search.findViewById(R.id.actv)).setText("Brake Pad Set Front ~");

        search.findViewById(R.id.bt_submit).performClick();

        // Text that has the separator but nothing after it gets the same not-found message as an
        // unknown part.
        assertEquals("Part number or part name not found", ((TextView) search.findViewById(R.id.act_mpin_success_tv_message)).getText().toString());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void emptySearchIsRefused() throws Exception {
        RealTimeStockSearchActivity search = openSearch();

        search.findViewById(R.id.bt_submit).performClick();

        // With nothing typed, the refusal comes as a snackbar rather than the pop-up, and no
        // screen is started.
        assertEquals("Not a valid Part Details", Screens.snackText(search));
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
