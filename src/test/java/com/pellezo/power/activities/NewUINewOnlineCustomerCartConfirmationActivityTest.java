/*
 * Robolectric tests of the server-cart checkout screen. open() waits until the cart's part is
 * shown, pay() picks a payment mode and confirms, and order() parses the first sales order the app
 * posted as JSON. Each test seeds the cart with OrderingTests.withServerCart and then follows one
 * path: a stock check before the order, a shortage that stops it, the online gateway whose error
 * callback is called by hand, and redeemed points that either replace the gateway with a receipt
 * or are refused for cash on delivery. The redeem tests write customerPreference before open(), so
 * the screen is built with it.
 */
package com.pellezo.power.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;
import com.pellezo.power.model.HashMapModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Placing the new UI's server cart: on credit or cash on delivery, online through Razorpay (which
 * answers unpaid here), or paid fully with loyalty points.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUINewOnlineCustomerCartConfirmationActivityTest {

    /**
     * A fresh Backend for each test; answer replaces a path's reply, and requestsTo returns what
     * was posted to that path.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        OrderingTests.login("Customer");
    }

    private static NewUINewOnlineCustomerCartConfirmationActivity open() throws InterruptedException {
        // NewUINewCustomerCartActivity's "Place Order".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUINewOnlineCustomerCartConfirmationActivity.class).putExtra("from", "new");
        NewUINewOnlineCustomerCartConfirmationActivity activity = Robolectric.buildActivity(NewUINewOnlineCustomerCartConfirmationActivity.class, intent).setup().get();
        // The cart comes from the server, so the test waits for its part name before touching the
        // payment controls.
        Wait.until(() -> OrderingTests.shownTexts(activity).contains("Brake Pad Front"));
        return activity;
    }

    /** Picks a payment mode among the customer's ones and confirms. */
    private static void pay(NewUINewOnlineCustomerCartConfirmationActivity activity, int mode) {
        // mode is the id of a radio button; it is clicked before bt_confirm so that the
        // confirmation uses that mode.
        activity.findViewById(mode).performClick();
        activity.findViewById(R.id.bt_confirm).performClick();
    }

    private static JSONObject order(Backend backend) throws Exception {
        // Only the first SalesOrderStore request is parsed; get(0) throws if no order was posted.
        return new JSONObject(backend.requestsTo("sprint/SalesOrderStore").get(0).getBody().readUtf8());
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderAndClearsTheCart() throws Exception {
        OrderingTests.withServerCart(backend);
        NewUINewOnlineCustomerCartConfirmationActivity activity = open();
        // 2832.00 is the cart total, and the gateway amount and the redeemed points below use the
        // same figure.
        assertTrue(OrderingTests.shownTexts(activity).contains("₹ 2832.00"));

        pay(activity, R.id.radio_cod);
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null
                && NewUIMpinSuccessActivity.class.getName().equals(shadowOf(activity).peekNextStartedActivity().getComponent().getClassName()));

        // The stock is checked exactly once before the order is placed.
        assertEquals(1, backend.requestsTo("wpo/get-cart-item-stock").size());
        JSONObject order = order(backend);
        // Cash on delivery is sent as payment type 3 and not online; the online test below expects
        // type 2 with the flag set to 1.
        assertEquals("3", order.getString("payment_type_id"));
        assertEquals(0, order.getInt("is_online_payment"));
        assertEquals("1", order.getString("total_quantity"));
        assertEquals("TVSBP2201", order.getJSONArray("part_details").getJSONObject(0).getString("parts_no"));
        // After the order, the cart line is deleted with a form body naming its id.
        assertEquals("id=5521", backend.requestsTo("wpo/cart/delete").get(0).getBody().readUtf8());
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals("Thank you for shopping with us", success.getStringExtra("message1"));
        // The new order's id, 5012, is kept in employeePreference; the online test sends the same
        // id as payable_id.
        assertEquals("5012", activity.employeePreference.getString("create_action_id", ""));
    }

    @Test
    public void shortStockListsThePartsAndOrdersNothing() throws Exception {
        OrderingTests.withServerCart(backend);
        // Only 1 is available against the 2 required for the single part, so the check reports a
        // shortage.
        backend.answer("wpo/get-cart-item-stock", 200, "{\"success\": true, \"no_stock_order_type_id\": 2,"
                + " \"items\": [{\"code\": \"TVSBP2201\", \"required_qty\": 2, \"available_qty\": 1}]}");
        NewUINewOnlineCustomerCartConfirmationActivity activity = open();

        pay(activity, R.id.radio_credit);
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent shortage = shadowOf(activity).getNextStartedActivity();
        // The shortage opens CompatibleActivity with each short part listed by code, and no sales
        // order is posted.
        assertEquals(CompatibleActivity.class.getName(), shortage.getComponent().getClassName());
        ArrayList<HashMapModel> items = (ArrayList<HashMapModel>) shortage.getSerializableExtra("items");
        assertEquals("TVSBP2201", items.get(0).getNameOne());
        assertTrue(backend.requestsTo("sprint/SalesOrderStore").isEmpty());
    }

    @Test
    public void anOnlinePaymentOpensTheGatewayAndAnUnpaidOneIsReportedAsRejected() throws Exception {
        OrderingTests.withServerCart(backend);
        NewUINewOnlineCustomerCartConfirmationActivity activity = open();

        pay(activity, R.id.radio_paynow);
        // Both conditions are needed because the gateway order request and the started checkout
        // come from separate steps.
        Wait.until(() -> !backend.requestsTo("sprint/RazorpayOrderCreation").isEmpty() && shadowOf(activity).peekNextStartedActivity() != null);

        JSONObject order = order(backend);
        assertEquals(1, order.getInt("is_online_payment"));
        assertEquals("2", order.getString("payment_type_id"));
        JSONObject gatewayOrder = new JSONObject(backend.requestsTo("sprint/RazorpayOrderCreation").get(0).getBody().readUtf8());
        // The gateway amount is the cart total as a two-decimal string.
        assertEquals("2832.00", gatewayOrder.getString("amount"));
        assertEquals("5012", gatewayOrder.getString("payable_id"));
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        // Only the package of the checkout activity is checked.
        assertTrue(checkout.getComponent().getClassName().startsWith("com.razorpay."));

        // The gateway answers: not paid.
        activity.onPaymentError(0, "Payment cancelled by user", null);
        // Calling onPaymentError directly plays the gateway's failure callback, after which the
        // app reports the outcome and opens the result screen.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        String reported = backend.requestsTo("sprint/RazorpayResponse").get(0).getBody().readUtf8();
        // The report carries the gateway order id and a false outcome.
        assertTrue(reported.contains("order_Rzp5012Stand") && reported.contains("false"));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewUIMpinSuccessActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("Payment is Rejected.", result.getStringExtra("message1"));
        assertTrue(result.getStringExtra("error_desc").contains("after 20 minutes in My Orders"));
        // An unpaid order leaves the cart line undeleted.
        assertTrue(backend.requestsTo("wpo/cart/delete").isEmpty());
    }

    @Test
    public void loyaltyPointsCoveringTheCartPayItThroughAReceipt() throws Exception {
        // commit() writes synchronously, so these flags are stored before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("customerPreference", Context.MODE_PRIVATE).edit()
                .putBoolean("is_redeemed", true).putInt("redeemed_for", 0).commit();
        OrderingTests.withServerCart(backend);
        // 5000 points exceed the 2832.00 total, so redeeming covers the whole cart.
        backend.answer("sprint/UserTransactionDetails", 200, "{\"error\": \"\", \"customer_loyalty_points\": \"5000\"}");
        NewUINewOnlineCustomerCartConfirmationActivity activity = open();
        TextView redeem = activity.findViewById(R.id.tv_redeem);
        assertEquals("REDEEM", redeem.getText().toString());

        // Once the points apply, the redeem label switches to UNREDEEM.
        redeem.performClick();
        Wait.until(() -> OrderingTests.shownTexts(activity).contains("UNREDEEM"));
        // With the cart fully covered, pay-now places the order through a receipt instead of the
        // gateway.
        activity.findViewById(R.id.cl_pay_now).performClick();
        Wait.until(() -> !backend.requestsTo("sprint/SalesOrderStore").isEmpty() && shadowOf(activity).peekNextStartedActivity() != null);

        JSONObject receipt = new JSONObject(backend.requestsTo("sprint/ReceiptCreation").get(0).getBody().readUtf8());
        assertEquals("Redeemed", receipt.getString("payment_mode"));
        JSONObject order = order(backend);
        // The order refers to the receipt by its number, and its redeemed points equal the 2832.00
        // total.
        assertEquals("RCPT10045", order.getString("receipt_reference_no"));
        assertEquals("Yes", order.getString("is_redeemed"));
        assertEquals(2832.0, order.getDouble("redeemed_points"), 0.001);
        assertTrue(backend.requestsTo("sprint/RazorpayOrderCreation").isEmpty());
    }

    @Test
    public void pointsCannotPayACashOnDeliveryOrder() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("customerPreference", Context.MODE_PRIVATE).edit()
                .putBoolean("is_redeemed", true).putInt("redeemed_for", 0).commit();
        OrderingTests.withServerCart(backend);
        // The balance here, 500, is below the total, and the refusal below comes before any order
        // is posted.
        backend.answer("sprint/UserTransactionDetails", 200, "{\"error\": \"\", \"customer_loyalty_points\": \"500\"}");
        NewUINewOnlineCustomerCartConfirmationActivity activity = open();
        activity.findViewById(R.id.tv_redeem).performClick();
        Wait.until(() -> OrderingTests.shownTexts(activity).contains("UNREDEEM"));

        pay(activity, R.id.radio_cod);

        // The toast is matched only by the start of its text.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Redeem points will not be appicable for COD / Credit orders"));
        assertTrue(backend.requestsTo("sprint/SalesOrderStore").isEmpty());
    }
}
