/*
 * Covers the MyTVS confirmation screen in two roles: sending a quote request built from the quote
 * cart, and placing the order for a priced quote. Quote-request tests seed rows with
 * QuoteTests.quotePart and check the form-encoded body sent to mytvs/quote/new and whether the
 * cart is cleared. Order tests take the intent the quote-details screen (and, once, the wallet
 * screen) produces and check the JSON sent to mytvs/order/new/confirm or the hand-off to the
 * payment gateway. The account type stored under loginPreference picks the order path, so it is
 * written before the screen is built.
 */
package com.pellezo.power.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.payubizgateway.MainActivityOrders;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyTVS: the confirmation of a quote request (the quote cart's validity date) and of a priced quote's order. */
@RunWith(RobolectricTestRunner.class)
public class TVSQuoteConfirmationActivityTest {

    /**
     * Records the requests each test makes; answer() overrides the reply for a path.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        // The stored validity date is the one that shows up in the quote request body.
        Session.installer().edit().putString("validitydate", "2026-06-30").commit();
    }

    private static TVSQuoteConfirmationActivity quoteRequest() {
        // SOQuoteListActivity, validity date popup "continue".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TVSQuoteConfirmationActivity.class)
                .putExtra("from", "new").putExtra("quote", "quotesucess");
        // setup() runs the screen through create, start and resume, so the totals are already
        // shown when it returns.
        return Robolectric.buildActivity(TVSQuoteConfirmationActivity.class, intent).setup().get();
    }

    @Test
    public void theQuoteRequestIsSentWithItsParts() throws Exception {
        // Two quote rows with quantities 2 and 1.
        QuoteTests.quotePart("Clutch plate", "2", "");
        QuoteTests.quotePart("Brake pad", "1", "");
        TVSQuoteConfirmationActivity activity = quoteRequest();
        assertEquals("2", ((TextView) activity.findViewById(R.id.act_confirm_order_tv_item_total)).getText().toString());
        // Two rows make an item total of 2, and their quantities give 2 + 1 = 3.
        assertEquals("3", ((TextView) activity.findViewById(R.id.act_confirm_order_tv_total_quantity_no)).getText().toString());

        activity.findViewById(R.id.act_request_confirm_info_bt_continue).performClick();
        // Waits for the request and for QuoteTests.loaded(), so the checks run after the reply is
        // handled, not just after it is sent.
        Wait.until(() -> !backend.requestsTo("mytvs/quote/new").isEmpty() && QuoteTests.loaded());

        // The body is form-encoded; decoding it makes the bracketed item keys and spaces readable.
        String body = URLDecoder.decode(backend.requestsTo("mytvs/quote/new").get(0).getBody().readUtf8(), "UTF-8");
        // The trailing "&" pins the whole value, so a longer date would not match.
        assertTrue(body.contains("validity_date=2026-06-30&"));
        // Items are indexed in the order they were seeded: the clutch plate is item 0, the brake
        // pad item 1.
        assertTrue(body.contains("item[0][part]=Clutch plate&item[0][make]=MARUTI SUZUKI&item[0][model]=SWIFT&"));
        assertTrue(body.contains("item[1][part]=Brake pad&"));
        assertTrue(body.contains("item[1][quantity]=1&item[1][vehiclenumber]=TN09AB1234&"));
        // A successful request empties the quote cart.
        assertTrue(new DBHelper(activity).getAllContactsMyTvs().isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MPinSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The success screen is told it comes from a confirmed quote.
        assertEquals("Confirmed_Quote", next.getStringExtra("from"));
    }

    @Test
    public void aRefusedQuoteRequestKeepsTheCart() throws Exception {
        QuoteTests.quotePart("Clutch plate", "2", "");
        // The refusal arrives with HTTP 200 and success false, so the screen has to read the body,
        // not the status.
        backend.answer("mytvs/quote/new", 200, "{\"success\": false, \"message\": \"Validity date is invalid\"}");
        TVSQuoteConfirmationActivity activity = quoteRequest();

        activity.findViewById(R.id.act_request_confirm_info_bt_continue).performClick();
        Wait.until(() -> !backend.requestsTo("mytvs/quote/new").isEmpty() && QuoteTests.loaded());

        // After a refusal the single cart row is kept and no screen is started.
        assertEquals(1, new DBHelper(activity).getAllContactsMyTvs().size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aHeavyDutyAccountPlacesThePricedPartsOrder() throws Exception {
        // The intent the details screen starts when the wallet is empty.
        Intent confirm = QuoteTests.parcelled(TVSQuoteDetailsListActivityTest.placeOrderWithEmptyWallet(backend));
        // The type has to be stored before the screen is built, because the button label is
        // already checked after setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPreference", Context.MODE_PRIVATE).edit().putString("type", "HD").commit();
        TVSQuoteConfirmationActivity activity = Robolectric.buildActivity(TVSQuoteConfirmationActivity.class, confirm).setup().get();
        Wait.until(QuoteTests::loaded);
        assertEquals("Place Order", ((TextView) activity.findViewById(R.id.act_request_confirm_info_bt_continue)).getText().toString());
        // The 640.0 amount is saved in the preferences during setup, before any click.
        assertEquals("640.0", activity.employeePreference.getString("amount", ""));

        activity.findViewById(R.id.act_request_confirm_info_bt_continue).performClick();
        // Peeks rather than takes, so the intent is still there for getNextStartedActivity below.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // Unlike the quote request, this order is sent as a JSON body.
        JSONObject order = new JSONObject(backend.requestsTo("mytvs/order/new/confirm").get(0).getBody().readUtf8());
        assertEquals("QO", order.getString("order_type"));
        assertEquals("640.0", order.getString("total_price"));
        // The order holds one part, whose id and item id come from the priced quote.
        assertEquals("1", order.getString("order_quantity"));
        assertEquals("EST-5530", order.getString("estimate_no"));
        assertEquals("P-77410A", order.getJSONArray("item").getJSONObject(0).getString("part_id"));
        assertEquals("7102", order.getJSONArray("item").getJSONObject(0).getString("id"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MPinSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("success", next.getStringExtra("result"));
    }

    @Test
    public void aWalletCoveringThePricedPartsPaysTheirTotalFromIt() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPreference", Context.MODE_PRIVATE).edit().putString("type", "HD").commit();
        // Opens the details list in the "Price Quote Recieved" status, spelled as the screen
        // expects.
        TVSQuoteDetailsListActivity details = TVSQuoteDetailsListActivityTest.open("Price Quote Recieved");
        // Ticks the second row's checkbox, selecting that priced part for the order.
        Screens.tap(Screens.laidOut(details.findViewById(R.id.rv1)).getChildAt(1).findViewById(R.id.chk1));
        details.findViewById(R.id.bt_place_order_1).performClick();
        // The wallet screen is built from the intent the details screen started.
        Payment_Request_wallet_confirmation wallet = Robolectric.buildActivity(Payment_Request_wallet_confirmation.class, QuoteTests.parcelled(shadowOf(details).getNextStartedActivity())).setup().get();
        Screens.tap(wallet.findViewById(R.id.act_payment_bt_continue));
        // The confirmation screen is built from the wallet screen's next intent, so it carries the
        // wallet choice.
        TVSQuoteConfirmationActivity activity = Robolectric.buildActivity(TVSQuoteConfirmationActivity.class, QuoteTests.parcelled(shadowOf(wallet).getNextStartedActivity())).setup().get();
        Wait.until(QuoteTests::loaded);

        activity.findViewById(R.id.act_request_confirm_info_bt_continue).performClick();
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        JSONObject order = new JSONObject(backend.requestsTo("mytvs/order/new/confirm").get(0).getBody().readUtf8());
        // The whole 640.0 comes from the wallet and 0.0 from the bank.
        assertEquals("640.0", order.getString("wallet_money"));
        assertEquals("0.0", order.getString("bank_money"));
    }

    @Test
    public void anyOtherAccountPaysTheAmountThroughTheGateway() throws Exception {
        Intent confirm = QuoteTests.parcelled(TVSQuoteDetailsListActivityTest.placeOrderWithEmptyWallet(backend));
        // No account type is stored here, so the gateway path runs.
        TVSQuoteConfirmationActivity activity = Robolectric.buildActivity(TVSQuoteConfirmationActivity.class, confirm).setup().get();
        Wait.until(QuoteTests::loaded);
        assertEquals("640.0", ((TextView) activity.findViewById(R.id.act_confirm_order_tv_order_amt_value)).getText().toString());

        activity.findViewById(R.id.act_request_confirm_info_bt_continue).performClick();

        // The gateway screen starts right on the click, with no wait, carrying the amount and
        // "QO".
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivityOrders.class.getName(), next.getComponent().getClassName());
        assertEquals("640.0", next.getStringExtra("amount"));
        assertEquals("QO", next.getStringExtra("act"));
        // This screen sends no order request on the gateway path.
        assertTrue(backend.requestsTo("mytvs/order/new/confirm").isEmpty());
    }
}
