/*
 * Drives the installer's part-ordering screen under Robolectric, opening it the way the home tile
 * does and checking the category requests, the quantity popup, the cart row it writes and where
 * its icons lead. Every test starts from the installer session and the shared open() helper, which
 * waits for the parts list to get an adapter and lays it out so rows can be tapped. Cart contents
 * are read back through DBHelper, so these tests check what the popup stores, not just what it
 * shows.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import static com.pellezo.power.activities.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An installer (MyTVS login) orders parts by category: the home screen's "New Order" tile. */
@RunWith(RobolectricTestRunner.class)
public class TVSOrderActivityTest {

    /**
     * The Backend rule records calls by path: requestsTo lists the calls made to one endpoint, so
     * tests can count loads per category.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        // Runs before each test, so every screen is built under the installer login.
        Session.installer();
    }

    /** As DashboardActivity's "New Order" tile opens it for a MyTVS login. */
    private static TVSOrderActivity open() throws InterruptedException {
        // setup() takes the activity through create, start and resume, so the first category load
        // has already been started when get() returns.
        TVSOrderActivity screen = Robolectric.buildActivity(TVSOrderActivity.class, new Intent().putExtra("type", "DO")).setup().get();
        RecyclerView list = screen.findViewById(R.id.activity_new_order_recycler_view);
        // The adapter appears only after the parts load, so tapping before this could find no
        // child rows.
        Wait.until(() -> list.getAdapter() != null);
        // Lays the list out so getChildAt returns row views that can be tapped.
        Screens.laidOut(list);
        return screen;
    }

    @Test
    public void addsAPartToTheInstallerCart() throws Exception {
        TVSOrderActivity screen = open();
        // Opening the screen loads the OEM category exactly once; a second call here would mean a
        // duplicate load.
        assertEquals(1, backend.requestsTo("mytvs/part/category/OEM").size());
        assertEquals("2 parts listing", text(screen, R.id.activity_new_order_tv_parts_list));

        RecyclerView list = screen.findViewById(R.id.activity_new_order_recycler_view);
        // The first row's button opens the quantity popup for that part.
        Screens.tap(list.getChildAt(0).findViewById(R.id.activity_new_order_button));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_new_order_pop_up).getVisibility());
        assertEquals("Brake Pad Set Front", text(screen, R.id.tv_part_name));
        // One tap on plus raises the quantity to 2, so the total is 2 × 1250.50 = 2501.00.
        screen.findViewById(R.id.quantity_iv_plus).performClick();
        assertEquals("2501.00", text(screen, R.id.tv_total_price));
        screen.findViewById(R.id.btn_apply).performClick();

        // Applying closes the popup and shows the cart count badge.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_new_order_pop_up).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_cart_count).getVisibility());
        // Reads the stored row back by part number; the values are stored as strings, so they
        // compare against "101", "2" and "2501.00".
        Cursor cart = new DBHelper(RuntimeEnvironment.getApplication()).getCartDetailsMyTvsByPartNumber("BP-4410");
        assertTrue(cart.moveToFirst());
        assertEquals("101", cart.getString(cart.getColumnIndex("part_id")));
        assertEquals("2", cart.getString(cart.getColumnIndex("item_quantity")));
        assertEquals("2501.00", cart.getString(cart.getColumnIndex("item_total_price")));
        cart.close();
    }

    @Test
    public void oesTabLoadsItsOwnCategory() throws Exception {
        TVSOrderActivity screen = open();

        // This tab switches the list to the OES category.
        screen.findViewById(R.id.tv_body_chassis_parts).performClick();
        // Waits for the label as well as the request, because the label changes only after the
        // answer is handled; checking the request alone could still see the old "2 parts" text.
        Wait.until(() -> backend.requestsTo("mytvs/part/category/OES").size() >= 1
                && text(screen, R.id.activity_new_order_tv_parts_list).startsWith("1 "));

        assertEquals("1 parts listing", text(screen, R.id.activity_new_order_tv_parts_list));
    }

    @Test
    public void zeroQuantityKeepsThePopupOpen() throws Exception {
        TVSOrderActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.activity_new_order_recycler_view);
        // The second row is used here, so the zero check doesn't depend on the first part.
        Screens.tap(list.getChildAt(1).findViewById(R.id.activity_new_order_button));

        ((EditText) screen.findViewById(R.id.frag_quantity_et_number)).setText("0");
        // A quantity of 0 must be refused rather than stored.
        screen.findViewById(R.id.btn_apply).performClick();

        assertEquals("Quantity can't be empty or 0", ShadowToast.getTextOfLatestToast());
        // The popup stays open so the quantity can be corrected.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_new_order_pop_up).getVisibility());
    }

    @Test
    public void cartIconAndSearchOpenTheirScreens() throws Exception {
        TVSOrderActivity screen = open();

        screen.findViewById(R.id.iv_cart).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call gets the search
        // intent rather than the cart's again.
        Intent cart = shadowOf(screen).getNextStartedActivity();
        assertEquals(TVSOrderCartActivity.class.getName(), cart.getComponent().getClassName());
        // Both targets receive "from" = "new".
        assertEquals("new", cart.getStringExtra("from"));
        screen.findViewById(R.id.et_search).performClick();
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(TVSSearchResultOrderActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("new", search.getStringExtra("from"));
    }
}
