/*
 * Tests part search on the installer's order flow, where the typed text becomes part of the search
 * request path and a found part can be added to the local cart. Searches shorter than three
 * characters are refused before any request is sent. The cart badge reads the cart rows already in
 * the database when the screen is created and opens the installer's cart.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An installer searches parts by text from the order screen's search field and adds one. */
@RunWith(RobolectricTestRunner.class)
public class TVSSearchResultOrderActivityTest {

    /**
     * A fresh stub backend for each test, whose recorded requests the refusal test checks are
     * empty.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        // Logs an installer in before the screen is built.
        Session.installer();
    }

    /** As TVSOrderActivity's search field opens it. */
    private static TVSSearchResultOrderActivity open() {
        // Only "from" is passed, and it is the value forwarded to the cart screen in
        // `cartBadgeOpensTheInstallerCart`.
        return Robolectric.buildActivity(TVSSearchResultOrderActivity.class, new Intent().putExtra("from", "new")).setup().get();
    }

    @Test
    public void searchFindsPartsToAdd() throws Exception {
        TVSSearchResultOrderActivity screen = open();

        ((EditText) screen.findViewById(R.id.activity_search_result_et_search)).setText("brake");
        screen.findViewById(R.id.btn_search).performClick();
        RecyclerView list = screen.findViewById(R.id.activity_new_order_recycler_view);
        // Results arrive asynchronously, and the adapter is set only once they have come back.
        Wait.until(() -> list.getAdapter() != null);

        // The search term is part of the path, as in "mytvs/parts/search/brake", and exactly one
        // request is made.
        assertEquals(1, backend.requestsTo("mytvs/parts/search/brake").size());
        assertEquals("2 parts listing", ((TextView) screen.findViewById(R.id.activity_search_result_tv_parts_list)).getText().toString());
        // Tapping the second result's add button fills the detail panel with that part.
        Screens.tap(Screens.laidOut(list).getChildAt(1).findViewById(R.id.activity_new_order_button));
        assertEquals("Brake Shoe Rear", ((TextView) screen.findViewById(R.id.tv_part_name)).getText().toString());
        screen.findViewById(R.id.btn_apply).performClick();

        // The cart row is looked up by part number, and `btn_apply` has stored it with quantity 1
        // and a total of 640.00.
        Cursor cart = new DBHelper(RuntimeEnvironment.getApplication()).getCartDetailsMyTvsByPartNumber("BS-0902");
        assertTrue(cart.moveToFirst());
        assertEquals("1", cart.getString(cart.getColumnIndex("item_quantity")));
        assertEquals("640.00", cart.getString(cart.getColumnIndex("item_total_price")));
        // The cursor is closed once it has been read.
        cart.close();
    }

    @Test
    public void searchOfTwoLettersIsRefused() throws Exception {
        TVSSearchResultOrderActivity screen = open();

        ((EditText) screen.findViewById(R.id.activity_search_result_et_search)).setText("br");
        screen.findViewById(R.id.btn_search).performClick();

        assertEquals("Search string should be minimum 3 digit in length", ShadowToast.getTextOfLatestToast());
        // A two-letter search sends no request at all.
        assertTrue(backend.requests.isEmpty());
    }

    @Test
    public void cartBadgeOpensTheInstallerCart() {
        // A row is inserted before the screen opens, so the badge counts it when the screen is
        // created.
        new DBHelper(RuntimeEnvironment.getApplication()).insertCartDetailsMyTvs("201", "Oil Filter", "OF-1120", "185.00", "3", "WH-02", "40", "OES", "555.00");
        TVSSearchResultOrderActivity screen = open();
        TextView badge = screen.findViewById(R.id.btn_cart_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        badge.performClick();

        Intent cart = shadowOf(screen).getNextStartedActivity();
        assertEquals(TVSOrderCartActivity.class.getName(), cart.getComponent().getClassName());
        // The cart screen receives the same "from" value this screen was opened with.
        assertEquals("new", cart.getStringExtra("from"));
    }
}
