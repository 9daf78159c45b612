/*
 * Exercises DBHelper against the Robolectric application's database. Four tests cover the tables
 * it creates, product search over stored offline stock, the local cart's summing, counting and
 * deletion, and login permission lookups. Each test builds its own helper in setUp and closes it
 * in tearDown.
 */
package com.pellezo.power.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.google.gson.Gson;
import com.pellezo.power.model.PermissionsModel;
import com.pellezo.power.model.SOStockDetailsModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private Application app;
    private DBHelper db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A new helper per test; setUp runs before each test and tearDown after it, so no helper
        // is shared between tests.
        db = new DBHelper(app);
    }

    @After
    public void tearDown() {
        // Closes the helper's database connection so the next test's helper opens its own.
        db.close();
    }

    @Test
    public void createsItsTables() {
        Set<String> tables = new HashSet<>();
        // sqlite_master lists every table in the file; try-with-resources closes the cursor even
        // if a read fails.
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        for (String t : new String[]{"login_permissions", "part_details", "customer_details", "warehouse_details",
                "brand_part_details", "back_order_part_details", "cart_details", "cart_details_my_tvs", "enquiry",
                "photos", "claim_details", "placed_order_details", "placed_order_part_details", "feedback_details",
                "recent_parts", "recent_item_zero", "recent_item_one", "recent_item_two", "mobile_numbers",
                "line_codes", "line_code_margin", "brand_images", "tvsinstaller", "tvsinstaller_quote", "tvsinstaller_status"}) {
            // The table name is the failure message, so a missing table is named in the report.
            assertTrue(t, tables.contains(t));
        }
    }

    /**
     * Warehouse "WHC" and year "2020" are fixed, so every row shares them; stock and whc both take
     * the given count.
     */
    private SOStockDetailsModel part(String number, String name, String category, int stock) {
        SOStockDetailsModel m = new SOStockDetailsModel();
        m.setPartNumber(number);
        m.setPartName(name);
        m.setMainCategoryName(category);
        m.setWarehouseCode("WHC");
        m.setListPrice("120.50");
        m.setYear("2020");
        m.setStock(stock);
        m.setWhc(stock);
        return m;
    }

    @Test
    public void productSearchFindsStoredStockAndSumsIt() {
        ArrayList<SOStockDetailsModel> page = new ArrayList<>();
        page.add(part("BP100", "Brake Pad Front", "Brakes", 4));
        page.add(part("BP100", "Brake Pad Front", "Brakes", 6));
        page.add(part("OF200", "Oil Filter", "Filters", 9));
        page.add(part("001777", "Brake Shoe", "Brakes", 2));
        // Four rows go in, yet warehouse_details is expected to hold three of them afterwards.
        db.insertStockOfflineSprint(page, app, "2024-01-01", 1, 1, false);

        // "brake" hits both BP100 rows, grouped into one with 4 + 6 = 10 in SUM(stock), and not
        // the "Brake Shoe" row.
        try (Cursor c = db.getProductSearch("brake")) {
            assertNotNull(c);
            // Matched by name across case; the "001" part number prefix is left out.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("BP100", c.getString(c.getColumnIndex("part_number")));
            assertEquals(10, c.getInt(c.getColumnIndex("SUM(stock)")));
        }
        // The "*" is expected to stand for the "2" of OF200, giving one match.
        try (Cursor c = db.getProductSearch("OF*00")) {
            assertEquals(1, c.getCount());
        }
        assertEquals(3, db.getCount("warehouse_details"));
    }

    /**
     * Only the part number and quantity vary; customer "C001", warehouse "WHC" and year "2020" are
     * the keys getCartDetails is later queried with.
     */
    private void addToCart(String part, int qty) {
        db.insertCartDetails("C001", "E01", part, "Brake Pad Front", "120.50", qty, "Brakes", "",
                "Acme", "9", "9", "18", "Pads", "1", "WHC", "2020", "", "Main", "", "", "", "", "", "150",
                "120.50", 5, -1, "normal", 1, 0, "");
    }

    @Test
    public void localCartReturnsWhatWasStored() {
        // Two BP100 adds of 4 and 3 should come back as one row totalling 7; OF200 makes a second
        // distinct part for C001.
        addToCart("BP100", 4);
        addToCart("BP100", 3);
        addToCart("OF200", 1);

        try (Cursor c = db.getCartDetails("BP100", "WHC", "2020", "C001")) {
            assertNotNull(c);
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(7, c.getInt(c.getColumnIndex("total_cart_qty")));
            // The retailer app does not split the quantity into a wish list part.
            assertEquals(7, c.getInt(c.getColumnIndex("order_qty")));
            assertEquals("120.50", c.getString(c.getColumnIndex("item_price")));
        }
        // Distinct parts count here: two for C001, and none for C002, which has no cart rows.
        assertEquals(2, db.getCartCountNew("C001"));
        assertEquals(0, db.getCartCountNew("C002"));

        // Removing BP100 for C001 leaves only OF200.
        db.deleteCartPartDetails("BP100", "C001");
        assertEquals(1, db.getCartCountNew("C001"));
    }

    @Test
    public void loginPermissionCheckAnswersFromStoredPermissions() {
        // Gson fills the model from JSON keys, while the second overload takes the same three
        // values as strings; lookups match on the name, such as "new_order".
        PermissionsModel permission = new Gson().fromJson(
                "{\"parent_id\":\"orders\",\"name\":\"new_order\",\"display_name\":\"New Order\"}", PermissionsModel.class);
        db.insertLoginPermissions(permission);
        db.insertLoginPermissions("payments", "receipt_history", "Receipt History");

        assertTrue(db.getLoginPermissionDetailsExists("new_order"));
        assertTrue(db.getLoginPermissionDetailsExists("receipt_history"));
        assertFalse(db.getLoginPermissionDetailsExists("claims"));
        assertTrue(db.hasPermission("new_order"));

        // Emptying the table makes the earlier permission unknown again.
        db.deleteDetails("login_permissions");
        assertFalse(db.getLoginPermissionDetailsExists("new_order"));
    }
}
