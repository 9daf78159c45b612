/*
 * Drives the quote-details screen under Robolectric against a stubbed backend, covering ordering,
 * confirming, cancelling and returning parts. Each test opens the screen through `open`, which
 * seeds the login preferences and intent as the status list would and waits for the details to
 * load. The test then taps rows and buttons and checks either the intent the screen started or the
 * multipart form it posted, read back with `form` and matched with `field`. Several tests rewrite
 * the canned details JSON before opening, because the `confirm_quote` flag and the
 * `purchased_items` array decide which buttons and lists the screen offers.
 */
package com.pellezo.power.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.TVSStatusModelDetail;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyTVS: one quote or order's parts (a row of the installer's status list), and what can be done with them. */
@RunWith(RobolectricTestRunner.class)
public class TVSQuoteDetailsListActivityTest {

    /**
     * A new Backend per test, since JUnit builds a fresh instance for each test method, so
     * overridden answers and recorded requests never carry over between tests.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * The installer's preferences, where the screen stores the wallet balance it fetched from the
     * profile.
     */
    private SharedPreferences installer;

    @Before
    public void setUp() {
        // Logs the installer in before any screen is built; the returned preferences are kept for
        // the wallet assertion.
        installer = Session.installer();
    }

    /** TVSInstallerStatusActivity, a tap on the quote's row. */
    static TVSQuoteDetailsListActivity open(String title) throws InterruptedException {
        // The screen reads the order and estimate numbers from "loginPreference"; `EST-5530` is
        // the value later found in the confirmation form. `commit()` writes synchronously, so the
        // values are in place before the activity is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPreference", Context.MODE_PRIVATE).edit().putString("orderId", "RFQ2210").putString("estimate_no", "EST-5530").putString("requestId", "RFQ2210").commit();
        // The title is also passed as the status, and "Price Quote Recieved" is the spelling the
        // screen matches. `total_parts` of 2 agrees with the two pending parts in the canned
        // details.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TVSQuoteDetailsListActivity.class)
                .putExtra("from", "status").putExtra("order_id", "RFQ2210").putExtra("title", title)
                .putExtra("total_parts", "2").putExtra("req_id", "RFQ2210").putExtra("status", title);
        // `setup()` runs create, start and resume, which is where the details request is sent.
        TVSQuoteDetailsListActivity activity = Robolectric.buildActivity(TVSQuoteDetailsListActivity.class, intent).setup().get();
        // The details arrive off the main thread; without this wait the list could still be empty
        // when the test reads it.
        Wait.until(QuoteTests::loaded);
        return activity;
    }

    /**
     * `index` selects the n-th request to `path` in the order the backend recorded them, and its
     * body is returned as UTF-8 text.
     */
    private static String form(Backend backend, String path, int index) {
        return backend.requestsTo(path).get(index).getBody().readUtf8();
    }

    /** A field of a multipart form as it stands in the body. */
    private static String field(String name, String value) {
        // Example: `field("order_no", "RFQ2210")` gives the closing quote of the part's name, a
        // blank line, the value and its CRLF, as multipart/form-data lays them out. Matching with
        // `contains` therefore ignores the boundary and the order of the parts.
        return "name=\"" + name + "\"\r\n\r\n" + value + "\r\n";
    }

    @Test
    public void aPricedQuoteIsShownAndItsTickedPartsGoToPaymentThroughTheWallet() throws Exception {
        TVSQuoteDetailsListActivity activity = open("Price Quote Recieved");
        // The first details request carries the order number taken from the intent.
        assertTrue(form(backend, "mytvs/order/details", 0).contains(field("order_no", "RFQ2210")));
        assertEquals("QUOTE DETAILS", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Pending Items (2)", ((TextView) activity.findViewById(R.id.bt_pending)).getText().toString());
        RecyclerView parts = Screens.laidOut(activity.findViewById(R.id.rv1));
        assertEquals("Clutch plate (OEM)", ((TextView) parts.getChildAt(0).findViewById(R.id.tv_partname)).getText().toString());
        assertEquals("2900.0", ((TextView) parts.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("Brake pad set (OES)", ((TextView) parts.getChildAt(1).findViewById(R.id.tv_partname)).getText().toString());
        // The profile answer's wallet ends up in the preferences as "1520.5", and this balance
        // decides the payment route below.
        assertEquals("1520.5", installer.getString("walletamt", ""));

        // Tapping the row ticks part 0, whose op_id is 7101; `chk1` in `placeOrderWithEmptyWallet`
        // ticks a part through its checkbox instead.
        Screens.tap(parts.getChildAt(0).findViewById(R.id.rl1));
        // `bt_place_order_1` is the ordering button that the screen shows when `confirm_quote` is
        // 0.
        activity.findViewById(R.id.bt_place_order_1).performClick();

        // With a positive balance the order goes to the wallet confirmation with type "QO"; with
        // an empty wallet it goes to TVSQuoteConfirmationActivity instead.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Payment_Request_wallet_confirmation.class.getName(), next.getComponent().getClassName());
        assertEquals("QO", next.getStringExtra("type"));
        // Ticked parts travel as the serializable list "arraylist" inside the bundle "BUNDLE", and
        // only the ticked part is in it.
        ArrayList<TVSStatusModelDetail> chosen = (ArrayList<TVSStatusModelDetail>) next.getBundleExtra("BUNDLE").getSerializable("arraylist");
        assertEquals(1, chosen.size());
        assertEquals("7101", chosen.get(0).getOp_id());
    }

    /** With an empty wallet, the second part ticked and "place order": the confirmation screen's intent. */
    static Intent placeOrderWithEmptyWallet(Backend backend) throws InterruptedException {
        // The profile answer is replaced before the screen opens, so the screen's first profile
        // fetch already sees a wallet of "0".
        backend.answer("mytvs/profile", 200, "{\"success\": true, \"profile\": {\"name\": \"Murugan Tyre Works\", \"wallet\": \"0\", \"mobile\": \"9123456780\", \"nwi_code\": \"NWI2203\", \"branch\": \"Chennai\"}}");
        TVSQuoteDetailsListActivity activity = open("Price Quote Recieved");
        // The balance is stored asynchronously, with "0" stored as "0.0"; clicking before then
        // could route on a stale balance.
        Wait.until(() -> "0.0".equals(activity.employeePreference.getString("walletamt", "")));
        // Ticks the second part, op_id 7102, through its checkbox.
        Screens.tap(Screens.laidOut(activity.findViewById(R.id.rv1)).getChildAt(1).findViewById(R.id.chk1));
        activity.findViewById(R.id.bt_place_order_1).performClick();
        // Static and package-visible, so other tests in the package can reuse this route and
        // inspect the intent it returns.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void withAnEmptyWalletTheOrderIsConfirmedDirectly() throws Exception {
        Intent next = placeOrderWithEmptyWallet(backend);

        assertEquals(TVSQuoteConfirmationActivity.class.getName(), next.getComponent().getClassName());
        // The screen marks this route with the extra "neww", a value the confirmation screen
        // receives as it stands.
        assertEquals("neww", next.getStringExtra("from"));
        ArrayList<TVSStatusModelDetail> chosen = (ArrayList<TVSStatusModelDetail>) next.getBundleExtra("BUNDLE").getSerializable("arraylist");
        assertEquals("7102", chosen.get(0).getOp_id());
    }

    @Test
    public void nothingTickedCannotBeOrdered() throws Exception {
        TVSQuoteDetailsListActivity activity = open("Price Quote Recieved");

        activity.findViewById(R.id.bt_place_order_1).performClick();

        // Clicking with nothing ticked only shows a snackbar, and the next assertion proves that
        // no screen was started.
        assertEquals("No Items selected to Place Order", Screens.snackText(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aQuoteAwaitingConfirmationIsConfirmedWithTheChosenBrandAndReloaded() throws Exception {
        // Setting `confirm_quote` to "1" puts the screen into confirm mode, which shows
        // `bt_place_order`.
        backend.answer("mytvs/order/details", 200, QuoteTests.answer("mytvs/order/details.json").replace("\"confirm_quote\": \"0\"", "\"confirm_quote\": \"1\""));
        TVSQuoteDetailsListActivity activity = open("Price Quote Recieved");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_place_order).getVisibility());
        RecyclerView parts = Screens.laidOut(activity.findViewById(R.id.rv1));
        // Choosing OES for part 0 reprices it at once, here to 2360.0 from the 2900.0 shown for
        // the default brand.
        Screens.tap(parts.getChildAt(0).findViewById(R.id.btn_oes));
        assertEquals("2360.0", ((TextView) parts.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());

        activity.findViewById(R.id.bt_place_order).performClick();
        // Confirming posts and then reloads the details, so the test waits for a second details
        // request and for the reload to finish.
        Wait.until(() -> backend.requestsTo("mytvs/order/details").size() >= 2 && QuoteTests.loaded());

        // The confirmation is posted to `mytvs/order/cancel` with `order_type` 1, while a
        // cancellation uses the same path with `order_type` 0.
        String sent = form(backend, "mytvs/order/cancel", 0);
        assertTrue(sent.contains(field("order_type", "1")));
        assertTrue(sent.contains(field("confirmed_parts[0][id]", "7101")));
        assertTrue(sent.contains(field("confirmed_parts[0][category]", "1")));
        // Both parts are sent with category 1: part 0 after the OES tap and part 1 as it was
        // loaded.
        assertTrue(sent.contains(field("confirmed_parts[1][category]", "1")));
        assertTrue(sent.contains(field("estimate_no", "EST-5530")));
    }

    @Test
    public void detailsWithoutTheConfirmFlagGoStraightToOrdering() throws Exception {
        // Removes the key together with its trailing comma so the JSON stays valid; a missing flag
        // then acts as 0 and shows the ordering button.
        backend.answer("mytvs/order/details", 200, QuoteTests.answer("mytvs/order/details.json").replace("\"confirm_quote\": \"0\",", ""));
        TVSQuoteDetailsListActivity activity = open("Price Quote Recieved");

        // `isShown` also requires every ancestor to be visible, so this proves the button can
        // actually be seen.
        assertTrue(activity.findViewById(R.id.bt_place_order_1).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.bt_place_order).getVisibility());
    }

    @Test
    public void aCancelNeedsAReasonAndThenCancelsTheOrder() throws Exception {
        backend.answer("mytvs/order/details", 200, QuoteTests.answer("mytvs/order/details.json").replace("\"confirm_quote\": \"0\"", "\"confirm_quote\": \"1\""));
        TVSQuoteDetailsListActivity activity = open("Price Quote Recieved");
        // The cancel control opens the `new_cancel` panel in place rather than starting another
        // screen.
        activity.findViewById(R.id.act_cart_tv_cancel).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_cancel).getVisibility());
        activity.findViewById(R.id.filter_so_cancel_et_confirm).performClick();
        // A confirm with no reason picked from the drop-down is refused before anything is sent.
        assertEquals("kindly select the reason from dropdown", Screens.snackText(activity));

        // The picked reason is sent as `cancel_reason_select`, and the typed text is sent
        // separately as `reason`.
        QuoteTests.pick(activity.findViewById(R.id.act_reason), "Price High");
        ((EditText) activity.findViewById(R.id.filter_so_cancel_tv_enter_place_order)).setText("Found it cheaper nearby");
        activity.findViewById(R.id.filter_so_cancel_et_confirm).performClick();
        // The success screen starts only after the cancel request returns, so once it appears the
        // form has been recorded.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        String sent = form(backend, "mytvs/order/cancel", 0);
        assertTrue(sent.contains(field("order_type", "0")));
        assertTrue(sent.contains(field("cancel_reason_select", "Price High")));
        assertTrue(sent.contains(field("reason", "Found it cheaper nearby")));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MPinSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cancel", next.getStringExtra("from"));
    }

    @Test
    public void aDispatchedPartIsReturnedRatedOrTracked() throws Exception {
        // Adds one dispatched purchased item; its `inv_id` and `dispatched_quantity` are the
        // values the return form must echo.
        backend.answer("mytvs/order/details", 200, QuoteTests.answer("mytvs/order/details.json")
                .replace("\"purchased_items\": []", "\"purchased_items\": [{\"op_id\": \"7001\", \"part_id\": \"P-66001\", \"part_description\": \"Radiator hose\","
                        + " \"add_part_id\": \"\", \"add_part_description\": \"\", \"oem_unit_price\": \"420\", \"oes_unit_price\": \"0\", \"oem_mrp\": \"480.00\", \"oes_mrp\": \"0\","
                        + " \"request_flag\": \"0\", \"response_flag\": \"0\", \"statuss\": \"Dispatched\", \"inv_id\": \"INV-7781\", \"image\": [],"
                        + " \"dispatched_quantity\": \"1\", \"total_price\": \"420.00\", \"vehicle_number\": \"KA05MN4321\"}]"));
        // The title "Product Dispatched" sets the screen up for purchased items rather than a
        // quote.
        TVSQuoteDetailsListActivity activity = open("Product Dispatched");
        // `bt_purchase` switches to the purchased list `rv2`.
        activity.findViewById(R.id.bt_purchase).performClick();
        RecyclerView ordered = Screens.laidOut(activity.findViewById(R.id.rv2));
        // Ticks the dispatched part so the return below has an item to send.
        Screens.tap(ordered.getChildAt(0).findViewById(R.id.rl1));

        activity.findViewById(R.id.bt_update).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(TVSInstallerRatingBarActivity.class.getName(), rate.getComponent().getClassName());
        // Rating and tracking both carry the order number from the intent, RFQ2210.
        assertEquals("RFQ2210", rate.getStringExtra("order_no"));

        activity.findViewById(R.id.bt_track).performClick();
        Intent track = shadowOf(activity).getNextStartedActivity();
        assertEquals(TVSInstallerStatusPopUpActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("RFQ2210", track.getStringExtra("order_id"));

        // `bt_return` opens the return panel, which has its own reason field and confirm button.
        activity.findViewById(R.id.bt_return).performClick();
        ((EditText) activity.findViewById(R.id.filter_so_cancel_tv_enter_place_order_return)).setText("Damaged in transit");
        activity.findViewById(R.id.filter_so_cancel_et_confirm_return).performClick();
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // Each returned item goes out as `item[i][...]`; here the single item asks for its full
        // dispatched quantity of 1 against invoice INV-7781.
        String sent = form(backend, "mytvs/order/return", 0);
        assertTrue(sent.contains(field("item[0][id]", "7001")));
        assertTrue(sent.contains(field("item[0][requested_quantity]", "1")));
        assertTrue(sent.contains(field("item[0][inv_id]", "INV-7781")));
        assertTrue(sent.contains(field("reason", "Damaged in transit")));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MPinSuccessActivity.class.getName(), next.getComponent().getClassName());
        // Cancel and return end on the same success screen, told apart by the "from" extra.
        assertEquals("return", next.getStringExtra("from"));
    }
}
