/*
 * Exercises the installer's cart screen under Robolectric with rows written straight into
 * DBHelper, checking totals, row edits and deletes, the zero-quantity guard, the validity-date
 * popup and where "continue" leads. setUp gives each test one installer SharedPreferences and one
 * DBHelper, so values the screen saves can be asserted after a click and rows can be seeded before
 * open() builds the screen. Seeding has to come first, since totals are asserted right after
 * setup. The search test hands the intent the cart starts to a second screen and checks the
 * filtering there.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.database.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.pellezo.power.activities.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The installer's cart: review, edit and delete rows, search in it, pick the validity date, go on. */
@RunWith(RobolectricTestRunner.class)
public class TVSOrderCartActivityTest {

    /**
     * The installer preferences; the screen writes the chosen validity date and the cart totals
     * here on "continue".
     */
    private SharedPreferences employee;
    /**
     * Used to seed rows before the screen opens and to check rows after edits and deletes.
     */
    private DBHelper db;

    @Before
    public void setUp() {
        employee = Session.installer();
        db = new DBHelper(RuntimeEnvironment.getApplication());
    }

    /** Rows as TVSOrderActivity's popup stores them. */
    private void fillCart() {
        // Each row's last value is its line total: 1250.50 × 2 = 2501.00 here and 185.00 × 1 =
        // 185.00 below, together 2686.00.
        db.insertCartDetailsMyTvs("101", "Brake Pad Set Front", "BP-4410", "1250.50", "2", "WH-01", "24", "OEM", "2501.00");
        db.insertCartDetailsMyTvs("201", "Oil Filter", "OF-1120", "185.00", "1", "WH-02", "40", "OES", "185.00");
    }

    /** As the order screen's cart icon opens it. */
    private static ActivityController<TVSOrderCartActivity> open() {
        // Returns the controller, not the activity, so the delete test can drive pause and resume;
        // the other tests just call get().
        return Robolectric.buildActivity(TVSOrderCartActivity.class, new Intent().putExtra("from", "new")).setup();
    }

    /**
     * Counts the rows stored for one part number and closes the cursor before returning, so
     * repeated calls leave none open.
     */
    private static int rowsFor(DBHelper db, String partNumber) {
        Cursor cursor = db.getCartDetailsMyTvsByPartNumber(partNumber);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void placeOrderKeepsTotalsAndValidityDateThenAsksForTheVehicle() {
        fillCart();
        TVSOrderCartActivity screen = open().get();
        // 2501.00 + 185.00 = 2686.00, and the part count is the two seeded rows.
        assertEquals("2686.00", text(screen, R.id.tv_tot_amt));
        assertEquals("2", text(screen, R.id.act_cart_tv_part));

        // Confirming opens the validity-date popup instead of ordering at once.
        screen.findViewById(R.id.btn_confirm).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_validity_date_pop_up).getVisibility());
        screen.findViewById(R.id.rl_date).performClick();
        // Tapping the date row starts CalendarActivity for a result.
        Intent calendar = shadowOf(screen).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        // Feeds both date forms back: the display form ends up in tv_date, the server form in the
        // preferences.
        shadowOf(screen).receiveResult(calendar, Activity.RESULT_OK,
                new Intent().putExtra("validityDateServer", "2026-12-31").putExtra("validityDateDisplay", "31-12-2026"));
        assertEquals("31-12-2026", text(screen, R.id.tv_date));
        screen.findViewById(R.id.btn_continue).performClick();

        // The server form of the date is stored, not the "31-12-2026" display form.
        assertEquals("2026-12-31", employee.getString("validitydate", ""));
        assertEquals("2686.00", employee.getString("total_price", ""));
        // total_quantity is 2, the number of rows, not the 3 units (2 + 1).
        assertEquals("2", employee.getString("total_quantity", ""));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VehicleOrderTraceActivity.class.getName(), next.getComponent().getClassName());
        // With no wallet amount stored, continue goes to the vehicle screen with type "DO" and
        // names TVSCartConfirmationActivity as the next step.
        assertEquals("DO", next.getStringExtra("type"));
        assertEquals("TVSCartConfirmationActivity", next.getStringExtra("to"));
    }

    @Test
    public void walletBalanceLeadsToTheWalletConfirmation() {
        fillCart();
        // commit() writes the wallet amount synchronously, so it is in place before the screen
        // reads the preferences.
        employee.edit().putString("walletamt", "500.0").commit();
        TVSOrderCartActivity screen = open().get();

        screen.findViewById(R.id.btn_confirm).performClick();
        // No date is picked here, yet continue still starts the next screen.
        screen.findViewById(R.id.btn_continue).performClick();

        assertEquals("Payment_Request_wallet_confirmation", shadowOf(screen).getNextStartedActivity().getStringExtra("to"));
    }

    @Test
    public void emptyCartIsNotOrdered() throws Exception {
        // Nothing is seeded, so the empty-cart message is shown from the start.
        TVSOrderCartActivity screen = open().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.act_cart_rl_tv_noCart).getVisibility());

        screen.findViewById(R.id.btn_confirm).performClick();

        // An empty cart shows a snackbar and never opens the validity-date popup.
        assertEquals("There are no part in Cart", Screens.snackText(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_validity_date_pop_up).getVisibility());
    }

    @Test
    public void deletedRowLeavesTheCartForGood() {
        fillCart();
        ActivityController<TVSOrderCartActivity> controller = open();
        TVSOrderCartActivity screen = controller.get();
        // laidOut returns the list once it has been laid out, so its rows can be tapped.
        RecyclerView list = Screens.laidOut(screen.findViewById(R.id.act_cart_rv));

        // The first row is BP-4410, and deleting it first asks for confirmation in cl_pop_up.
        Screens.tap(list.getChildAt(0).findViewById(R.id.row_so_cart_iv_delete));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cl_pop_up).getVisibility());
        screen.findViewById(R.id.act_mpin_success_btn_login).performClick();
        // The total drops to 185.00 right after the confirm, before any reload.
        assertEquals("185.00", text(screen, R.id.tv_tot_amt));
        // Pausing and resuming lets the checks below cover the screen after a resume, not only its
        // in-memory list.
        controller.pause().resume();

        // The database itself no longer holds the deleted part, while the other row stays.
        assertEquals(0, rowsFor(db, "BP-4410"));
        assertEquals(1, rowsFor(db, "OF-1120"));
        assertEquals("1", text(screen, R.id.act_cart_tv_part));
        assertEquals("185.00", text(screen, R.id.tv_tot_amt));
    }

    @Test
    public void editedQuantityReplacesTheRow() {
        fillCart();
        TVSOrderCartActivity screen = open().get();
        RecyclerView list = Screens.laidOut(screen.findViewById(R.id.act_cart_rv));

        // The second row is the oil filter, as the popup title confirms.
        Screens.tap(list.getChildAt(1).findViewById(R.id.row_so_cart_btn_qua));
        assertEquals("Oil Filter", text(screen, R.id.tv_part_name));
        ((EditText) screen.findViewById(R.id.frag_quantity_et_number)).setText("4");
        screen.findViewById(R.id.btn_apply).performClick();

        // Editing replaces the row rather than adding a second one: exactly one row remains.
        Cursor row = db.getCartDetailsMyTvsByPartNumber("OF-1120");
        assertEquals(1, row.getCount());
        assertTrue(row.moveToFirst());
        assertEquals("4", row.getString(row.getColumnIndex("item_quantity")));
        row.close();
        // 4 × 185.00 = 740.00, plus 2501.00 = 3241.00.
        assertEquals("3241.00", text(screen, R.id.tv_tot_amt));
    }

    @Test
    public void zeroQuantityLeavesTheStoredRow() {
        fillCart();
        TVSOrderCartActivity screen = open().get();
        RecyclerView list = Screens.laidOut(screen.findViewById(R.id.act_cart_rv));

        Screens.tap(list.getChildAt(1).findViewById(R.id.row_so_cart_btn_qua));
        ((EditText) screen.findViewById(R.id.frag_quantity_et_number)).setText("0");
        screen.findViewById(R.id.btn_apply).performClick();

        // A zero quantity is refused and the stored row keeps its quantity of 1.
        assertEquals("Quantity can't be empty or 0", ShadowToast.getTextOfLatestToast());
        Cursor row = db.getCartDetailsMyTvsByPartNumber("OF-1120");
        assertTrue(row.moveToFirst());
        assertEquals("1", row.getString(row.getColumnIndex("item_quantity")));
        row.close();
    }

    @Test
    public void searchInTheCartFindsItsRows() {
        fillCart();
        TVSOrderCartActivity cart = open().get();
        // Tapping the search field opens the cart search screen; that intent is then used to build
        // it so it gets the same extras.
        cart.findViewById(R.id.act_cart_et_search).performClick();
        Intent intent = shadowOf(cart).getNextStartedActivity();
        assertEquals(TVSSearchResultCartActivity.class.getName(), intent.getComponent().getClassName());
        TVSSearchResultCartActivity search = Robolectric.buildActivity(TVSSearchResultCartActivity.class, intent).setup().get();

        ((EditText) search.findViewById(R.id.act_cart_et_search)).setText("oil");

        // No search button is pressed: setting the text alone filters, and lowercase "oil" matches
        // "Oil Filter", leaving one row.
        assertEquals("1 Parts in Cart", text(search, R.id.act_cart_tv_part));
        // The list stays visible while a match is shown.
        assertFalse(search.findViewById(R.id.act_cart_rv).getVisibility() != View.VISIBLE);
    }
}
