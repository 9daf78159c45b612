/*
 * Tests of the screen that confirms and submits a sale order to sprint/SalesOrderStore. From the
 * cart ("from" = "new") it sends every cart line, empties the cart on success, stores
 * create_action_id and opens MPinSuccessActivity. A refusal is shown as a toast and the cart is
 * kept. From an enquiry ("enquiry_status") it orders only the selected QuoteItemModel entries,
 * then records the result at tvs-dms/tvsfit/orders/save_orders. Where a test sets no answer, the
 * Backend rule's defaults supply the offer, the order id and the order number.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.widget.TextView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;
import com.pellezo.power.model.QuoteItemModel;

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

import static com.pellezo.power.activities.OrderingTests.cart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirm and submit the old UI's sale order, or an enquiry's selected quote items. */
@RunWith(RobolectricTestRunner.class)
public class NewCustomerCartConfirmationActivityTest {

    /**
     * Records every request so the tests can read the JSON bodies the screen sent.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        OrderingTests.login("Customer");
    }

    private static NewCustomerCartConfirmationActivity open(Intent intent) throws InterruptedException {
        NewCustomerCartConfirmationActivity activity = Robolectric.buildActivity(NewCustomerCartConfirmationActivity.class, intent).setup().get();
        // The offers strip is bound once the offers answer came (not asked for an enquiry).
        Wait.until(() -> "enquiry_status".equals(intent.getStringExtra("from"))
                || ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.rv2)).getAdapter() != null);
        return activity;
    }

    private static Intent fromTheCart() {
        // NewCustomerCartActivity's "Place Order" for a customer.
        return new Intent(RuntimeEnvironment.getApplication(), NewCustomerCartConfirmationActivity.class).putExtra("from", "new");
    }

    @Test
    public void theConfirmedOrderIsStoredAndTheCartEmptied() throws Exception {
        OrderingTests.cartLine("26050026", "Brake Pad Set", "480.00", 2);
        OrderingTests.cartLine("26050051", "Oil Filter", "150.00", 1);
        NewCustomerCartConfirmationActivity activity = open(fromTheCart());
        // The parts value counts cart lines: two here.
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_total_parts_value)).getText().toString());
        // 2 × 480.00 + 150.00 = 1110.00, with the rupee sign and two decimals.
        assertEquals("₹ 1110.00", ((TextView) activity.findViewById(R.id.tv_total_amount_value)).getText().toString());
        // The offer text comes from the default offers answer and is kept in employeePreference.
        assertEquals("Monsoon brake offer", activity.employeePreference.getString("offer_details", ""));

        activity.findViewById(R.id.bt_confirm).performClick();
        // peek leaves the started intent in place, so getNextStartedActivity can still read it
        // afterwards.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        JSONObject order = new JSONObject(backend.requestsTo("sprint/SalesOrderStore").get(0).getBody().readUtf8());
        assertEquals(OrderingTests.customerCode(), order.getString("customer_code"));
        // total_price is sent as a double's text, "1110.0".
        assertEquals("1110.0", order.getString("total_price"));
        assertEquals(2, order.getJSONArray("part_details").length());
        // Orders placed from the cart are sent with order_type "npo".
        assertEquals("npo", order.getString("order_type"));
        assertEquals(0, cart().getCount());
        // The id from the store answer is kept, and the success screen shows the matching order
        // number.
        assertEquals("5012", activity.employeePreference.getString("create_action_id", ""));
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(MPinSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("Order ID : SO/24-25/005012", success.getStringExtra("fromExtra"));
    }

    @Test
    public void aRefusedOrderShowsWhyAndKeepsTheCart() throws Exception {
        OrderingTests.cartLine("26050026", "Brake Pad Set", "480.00", 2);
        // Overrides the default answer with a refusal; its "error" text is what the screen must
        // show.
        backend.answer("sprint/SalesOrderStore", 200, "{\"status\": false, \"error\": \"Credit limit exceeded\"}");
        NewCustomerCartConfirmationActivity activity = open(fromTheCart());

        activity.findViewById(R.id.bt_confirm).performClick();
        Wait.until(() -> "Credit limit exceeded".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Credit limit exceeded", ShadowToast.getTextOfLatestToast());
        // The cart line survives a refused order, so the customer can try again.
        assertEquals(1, cart().getCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anEnquirysSelectedQuoteItemsAreOrderedAndSaved() throws Exception {
        // The selected item carries saleID 3301, which the save_orders call later sends as "id".
        QuoteItemModel chosen = new QuoteItemModel();
        chosen.setId("771");
        chosen.setSaleID("3301");
        chosen.setPartCode("26050026");
        chosen.setPartName("Brake Pad Set");
        chosen.setMrp(480.0);
        chosen.setNsQty("2");
        chosen.setYear("2019");
        chosen.setCategory("OES");
        chosen.setSelected(true);
        QuoteItemModel left = new QuoteItemModel();
        left.setId("772");
        left.setPartCode("26050044");
        left.setMrp(215.0);
        left.setNsQty("1");
        // An unselected item must be left out of both the count and the total.
        left.setSelected(false);
        ArrayList<QuoteItemModel> quote = new ArrayList<>();
        quote.add(chosen);
        quote.add(left);
        // NewMyTvsQuoteEstimationOrderViewActivity, once the customer picked the quote items.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCustomerCartConfirmationActivity.class)
                .putExtra("from", "enquiry_status").putParcelableArrayListExtra("arrayList", quote);
        NewCustomerCartConfirmationActivity activity = open(intent);
        // Only the selected item is counted, so the value is 1, not 2.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_total_parts_value)).getText().toString());

        activity.findViewById(R.id.bt_confirm).performClick();
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        JSONObject order = new JSONObject(backend.requestsTo("sprint/SalesOrderStore").get(0).getBody().readUtf8());
        assertEquals("Enquiry", order.getString("orderType"));
        // Only the chosen item is priced: 2 × 480.0 = 960.0. The 215.0 of the unselected item is
        // excluded.
        assertEquals("960.0", order.getString("total_price"));
        // save_orders follows the store call and carries the sale order number from its answer,
        // with one part per selected item.
        JSONObject saved = new JSONObject(backend.requestsTo("tvs-dms/tvsfit/orders/save_orders").get(0).getBody().readUtf8());
        assertEquals("3301", saved.getString("id"));
        assertEquals("SO/24-25/005012", saved.getString("sale_order_number"));
        assertEquals(1, saved.getJSONArray("order_parts").length());
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(MPinSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The sub-message confirms the placement, since the success screen is shared with other
        // flows.
        assertTrue(success.getStringExtra("sub_message").contains("Order Placed"));
    }
}
