/*
 * Exercises the coupon collection flow against the Backend rule. CouponCollectionActivity loads
 * coupon types from coupontypes and collects typed rows, while CouponCollectionExtendedActivty
 * offers a count for each type on a grid. Both hand their rows and totals to
 * CouponSubmitionActivty, whose submit posts JSON to crpcollection and then opens
 * MPinSuccessActivity. A staff session and a stored customer are set before each test, since the
 * collection screen shows that customer and the payload carries its code and mobile number.
 * Screens.next and Screens.started follow the started Intents from screen to screen, and the waits
 * cover the asynchronous loads and posts.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.app.AppPreference;
import com.pellezo.power.model.CouponEntryModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coupon collection (DashboardAct Coupon tab "Collection" -> customer search -> CustomerViewActivity
 * "Continue"): the customer's paper coupons are entered row by row, or on the grid of all types
 * behind the "direct" icon, then CouponSubmitionActivty posts them to crpcollection.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponCollectionActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void logIn() {
        // The staff session is set before the customer record, and both are in place before any
        // screen is built in a test.
        Session.staff();
        // The customer search stores the chosen customer (SearchResultCustomerActivity.intent).
        new AppPreference(RuntimeEnvironment.getApplication()).getCustomerPreference().edit()
                .putString("customer_code", "C10023").putString("customer_name", "Sri Murugan Auto Parts")
                .putString("mobile_number", "9840012345").commit();
    }

    private static CouponCollectionActivity openCollection() throws InterruptedException {
        CouponCollectionActivity activity = Robolectric.buildActivity(CouponCollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponCollectionActivity.class)).setup().get();
        // The loading view stays visible until the coupon types reply is handled, so rows and
        // drop-downs can be filled once it is gone.
        Wait.until(() -> activity.layout_loading_item.getVisibility() != View.VISIBLE);
        return activity;
    }

    /** Picks the coupon type at this place of the row's drop-down and types the count. */
    private static void enterRow(CouponCollectionActivity activity, int row, int type, String count) throws InterruptedException {
        // Addresses the row by its position in the layout_coupon_collection list, and picks the
        // type by its place in the drop-down, not by its name.
        View item = Screens.row(activity.findViewById(R.id.layout_coupon_collection), row);
        DespatchTests.pick(item.findViewById(R.id.actv_coupon_type), type);
        ((TextView) item.findViewById(R.id.et_coupon_count)).setText(count);
    }

    @Test
    public void couponsAreEnteredAndSubmitted() throws Exception {
        CouponCollectionActivity activity = openCollection();
        // The stored customer's name and code are shown on two lines.
        assertEquals("Sri Murugan Auto Parts\nC10023", ((TextView) activity.findViewById(R.id.tv_code)).getText().toString());

        enterRow(activity, 0, 0, "15");
        // A second row exists only after the add button is clicked, so filling row 1 must come
        // after this click.
        activity.findViewById(R.id.btn_add_coupon_entry).performClick();
        enterRow(activity, 1, 1, "20");
        // With the default types the first is worth 50 and the second 20, so 15 and 20 coupons
        // give 750 + 400 = 1150.00.
        assertEquals("1150.00", ((TextView) activity.findViewById(R.id.tv_total_coupon_value)).getText().toString());

        activity.findViewById(R.id.act_so_customer_info_bt_continue).performClick();
        CouponSubmitionActivty submit = Screens.next(activity, CouponSubmitionActivty.class);
        // The submit screen shows the coupon count, 15 + 20 = 35, and the same total value.
        assertEquals("35", ((TextView) submit.findViewById(R.id.tv_total_coupon)).getText().toString());
        assertEquals("1150.00", ((TextView) submit.findViewById(R.id.tv_total_value)).getText().toString());

        submit.findViewById(R.id.bt_submit).performClick();
        Wait.until(() -> !backend.requestsTo("sprint/crpcollection").isEmpty());

        JSONObject sent = new JSONObject(backend.requestsTo("sprint/crpcollection").get(0).getBody().readUtf8());
        assertEquals("C10023", sent.getString("customer_code"));
        assertEquals("9840012345", sent.getString("mobile_number"));
        // The payload carries totals as text of doubles, such as 1150.0, unlike the two-decimal
        // text on screen.
        assertEquals("1150.0", sent.getString("total_price"));
        assertEquals("35", sent.getString("total_count"));
        // Handling charges: 2 % of 750 and 1.5 % of 400.
        assertEquals("21.0", sent.getString("total_handling_charge"));
        JSONArray coupons = sent.getJSONArray("coupons");
        // Entries are sent in row order, with type ids that differ from drop-down positions:
        // position 0 goes out as id 1 and position 1 as id 2.
        assertEquals(1, coupons.getJSONObject(0).getInt("type_id"));
        assertEquals(15, coupons.getJSONObject(0).getInt("count"));
        // The first row's own charge is 2 % of its 750, which is 15.0.
        assertEquals(15.0, coupons.getJSONObject(0).getDouble("handling_charge"), 0.001);
        assertEquals(2, coupons.getJSONObject(1).getInt("type_id"));
        assertEquals(400.0, coupons.getJSONObject(1).getDouble("total"), 0.001);

        MPinSuccessActivity success = Screens.next(submit, MPinSuccessActivity.class);
        assertEquals("coupon_submit", success.getIntent().getStringExtra("from"));
        assertTrue(((TextView) success.findViewById(R.id.act_mpin_success_tv_message)).getText().toString().startsWith("Coupon Collected Successfully."));
    }

    @Test
    public void theGridOfAllTypesPassesOnTheCountedOnes() throws Exception {
        CouponCollectionActivity collection = openCollection();
        // The direct icon opens the grid of all types, which loads its own types, so the test
        // waits on the grid's own loading view.
        collection.findViewById(R.id.iv_direct).performClick();
        CouponCollectionExtendedActivty grid = Screens.next(collection, CouponCollectionExtendedActivty.class);
        Wait.until(() -> grid.layout_loading_item.getVisibility() != View.VISIBLE);
        RecyclerView types = grid.findViewById(R.id.rv1);
        // The default types reply lists three types.
        assertEquals(3, types.getAdapter().getItemCount());

        ((EditText) Screens.row(types, 0).findViewById(R.id.et_count)).setText("4");
        ((EditText) Screens.row(types, 2).findViewById(R.id.et_count)).setText("3");
        // tv_count counts the rows that have a count, 2 here, not the coupons; the value is 4 × 50
        // + 3 × 10 = 230.00.
        assertEquals("2", ((TextView) grid.findViewById(R.id.tv_count)).getText().toString());
        assertEquals(grid.getString(R.string.rupee_symbol) + " 230.00", ((TextView) grid.findViewById(R.id.tv_value)).getText().toString());

        grid.findViewById(R.id.bt_submit).performClick();
        Intent submit = Screens.started(grid);
        assertEquals(CouponSubmitionActivty.class.getName(), submit.getComponent().getClassName());
        // Only counted rows are passed in the Arraylist extra, in grid order, so grid row 2
        // becomes the second entry. Total_count is the coupon sum, 4 + 3 = 7, and Total_value is a
        // double as text.
        ArrayList<CouponEntryModel> rows = submit.getParcelableArrayListExtra("Arraylist");
        assertEquals(2, rows.size());
        assertEquals("Bronze Coupon", rows.get(1).getCoupon_type());
        assertEquals("7", submit.getStringExtra("Total_count"));
        assertEquals("230.0", submit.getStringExtra("Total_value"));
    }

    @Test
    public void theGridsTotalsLeaveOutARowThatIsNotPassedOn() throws Exception {
        // Replies with two types, the second worth 0.0 with a 0.0 handling charge.
        backend.answer("sprint/coupontypes", 200, "{\"success\": true, \"coupon_types\": ["
                + "{\"id\": 1, \"name\": \"Gold Coupon\", \"value\": 50.0, \"handling_charge\": 2.0},"
                + "{\"id\": 4, \"name\": \"Free Service Coupon\", \"value\": 0.0, \"handling_charge\": 0.0}]}");
        CouponCollectionExtendedActivty grid = Robolectric.buildActivity(CouponCollectionExtendedActivty.class).setup().get();
        Wait.until(() -> grid.layout_loading_item.getVisibility() != View.VISIBLE);
        RecyclerView types = grid.findViewById(R.id.rv1);

        ((EditText) Screens.row(types, 0).findViewById(R.id.et_count)).setText("4");
        ((EditText) Screens.row(types, 1).findViewById(R.id.et_count)).setText("6");
        Screens.tap(grid.findViewById(R.id.bt_submit));

        Intent submit = Screens.started(grid);
        ArrayList<CouponEntryModel> rows = submit.getParcelableArrayListExtra("Arraylist");
        // The six coupons of the zero-valued type are dropped from the list and from both totals,
        // leaving a count of 4 and 4 × 50 = 200.0.
        assertEquals(1, rows.size());
        assertEquals("4", submit.getStringExtra("Total_count"));
        assertEquals("200.0", submit.getStringExtra("Total_value"));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void onACommaDecimalDeviceTheChargesAreSent() throws Exception {
        CouponCollectionActivity activity = openCollection();
        enterRow(activity, 0, 0, "15");
        // Under a German locale the screen shows 750 with a decimal comma, yet the JSON below must
        // still carry 750.0 and 15.0 in dot decimals.
        assertEquals("750,00", ((TextView) activity.findViewById(R.id.tv_total_coupon_value)).getText().toString());

        Screens.tap(activity.findViewById(R.id.act_so_customer_info_bt_continue));
        CouponSubmitionActivty submit = Screens.next(activity, CouponSubmitionActivty.class);
        Screens.tap(submit.findViewById(R.id.bt_submit));
        Wait.until(() -> !backend.requestsTo("sprint/crpcollection").isEmpty());

        JSONObject sent = new JSONObject(backend.requestsTo("sprint/crpcollection").get(0).getBody().readUtf8());
        assertEquals("750.0", sent.getString("total_price"));
        assertEquals("15.0", sent.getString("total_handling_charge"));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void onACommaDecimalDeviceTheGridShowsItsTotal() throws Exception {
        CouponCollectionExtendedActivty grid = Robolectric.buildActivity(CouponCollectionExtendedActivty.class).setup().get();
        Wait.until(() -> grid.layout_loading_item.getVisibility() != View.VISIBLE);

        ((EditText) Screens.row(grid.findViewById(R.id.rv1), 0).findViewById(R.id.et_count)).setText("4");

        // One counted row of 4 coupons at 50 each gives a count of 1 and a value of 200,00, with
        // the locale's decimal comma.
        assertEquals("1", ((TextView) grid.findViewById(R.id.tv_count)).getText().toString());
        assertEquals(grid.getString(R.string.rupee_symbol) + " 200,00", ((TextView) grid.findViewById(R.id.tv_value)).getText().toString());
    }

    @Test
    public void theGridWithNoCountsGoesNowhere() throws Exception {
        CouponCollectionExtendedActivty grid = Robolectric.buildActivity(CouponCollectionExtendedActivty.class).setup().get();
        Wait.until(() -> grid.layout_loading_item.getVisibility() != View.VISIBLE);

        // With no count typed, the grid refuses with a toast and starts nothing.
        grid.findViewById(R.id.bt_submit).performClick();

        assertTrue(ShadowToast.showedToast("No Coupons Added"));
        assertNull(Screens.started(grid));
    }

    @Test
    public void aRowWithoutCountOrNoRowIsRefused() throws Exception {
        CouponCollectionActivity activity = openCollection();
        // A row with a type but an empty count is refused as invalid. Once the only row is
        // deleted, the same button reports that no coupons were added, and neither case starts a
        // screen.
        enterRow(activity, 0, 0, "");

        activity.findViewById(R.id.act_so_customer_info_bt_continue).performClick();
        assertTrue(ShadowToast.showedToast("Some of the Coupon Values are Invalid"));

        Screens.tap(Screens.row(activity.findViewById(R.id.layout_coupon_collection), 0).findViewById(R.id.iv_delete_row));
        activity.findViewById(R.id.act_so_customer_info_bt_continue).performClick();
        assertTrue(ShadowToast.showedToast("No Coupons Added"));
        assertNull(Screens.started(activity));
    }

    @Test
    public void aRefusedSubmissionShowsTheErrorAndStays() throws Exception {
        // A 200 reply with success false: its error text is shown as a toast, and the submit
        // screen neither finishes nor opens another screen.
        backend.answer("sprint/crpcollection", 200, "{\"success\": false, \"error\": \"Customer not eligible for coupon collection\"}");
        CouponCollectionActivity activity = openCollection();
        enterRow(activity, 0, 2, "5");
        activity.findViewById(R.id.act_so_customer_info_bt_continue).performClick();
        CouponSubmitionActivty submit = Screens.next(activity, CouponSubmitionActivty.class);

        submit.findViewById(R.id.bt_submit).performClick();
        Wait.until(() -> ShadowToast.showedToast("Customer not eligible for coupon collection"));

        assertTrue(ShadowToast.showedToast("Customer not eligible for coupon collection"));
        assertNull(Screens.started(submit));
        assertFalse(submit.isFinishing());
    }

    @Test
    public void typesThatFailToLoadLeaveNoRow() throws Exception {
        // After a failed types reply its message is toasted, and the collection list is left with
        // no rows at all, not even the starting row the other tests fill.
        backend.answer("sprint/coupontypes", 200, "{\"success\": false, \"message\": \"No coupon types for this branch\"}");
        CouponCollectionActivity activity = openCollection();

        assertTrue(ShadowToast.showedToast("No coupon types for this branch"));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.layout_coupon_collection)).getAdapter().getItemCount());
    }

    @Test
    public void aTypePickedAgainKeepsItsOwnValue() throws Exception {
        CouponCollectionActivity activity = openCollection();
        enterRow(activity, 0, 1, "10");
        activity.findViewById(R.id.btn_add_coupon_entry).performClick();
        // Idles the looper so the re-bound first row is in place before its drop-down is read.
        shadowOf(Looper.getMainLooper()).idle();
        View item = Screens.row(activity.findViewById(R.id.layout_coupon_collection), 0);
        AutoCompleteTextView types = item.findViewById(R.id.actv_coupon_type);

        // Shown again with its type, the first row's drop-down lists only the types matching
        // that text: "Silver Coupon", now first.
        DespatchTests.pick(types, 0);

        // Picked again, Silver keeps its own value of 20.00, so the total stays 10 × 20 = 200.00
        // and the new empty row adds nothing.
        assertEquals("Silver Coupon", types.getText().toString());
        assertEquals("20.00", ((TextView) item.findViewById(R.id.tv_coupon_value)).getText().toString());
        assertEquals("200.00", ((TextView) activity.findViewById(R.id.tv_total_coupon_value)).getText().toString());
    }
}
