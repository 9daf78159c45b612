/*
 * Tests the insurance app's order confirmation screen, reached in three ways: from the local
 * cart's place-order button, with a claim's parts ("wishList"), or with ticked quote lines
 * ("enquiry_status"). confirm() builds the screen from the given intent, taps pay later, and waits
 * until the next activity starts, so the order request has been recorded by the time it returns.
 * Each test then checks which order endpoint was called, what its JSON body holds, and what the
 * success screen is told.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.widget.TextView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;
import com.pellezo.power.model.MyTVSClaimDetails;
import com.pellezo.power.model.QuoteItemModel;
import com.pellezo.power.model.RecyclerViewCartModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static com.pellezo.power.activities.OrderingTests.cart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The insurance app's order confirmation: a garage owner's cart, or a claim's parts sent for approval. */
@RunWith(RobolectricTestRunner.class)
public class NewUINewCustomerCartConfirmationActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        OrderingTests.login("Customer");
    }

    private static NewUINewCustomerCartConfirmationActivity confirm(Intent intent) throws InterruptedException {
        NewUINewCustomerCartConfirmationActivity activity = Robolectric.buildActivity(NewUINewCustomerCartConfirmationActivity.class, intent).setup().get();
        // cl_pay_later submits the order.
        activity.findViewById(R.id.cl_pay_later).performClick();
        // peek leaves the intent queued, so a test can still take it with getNextStartedActivity
        // afterwards.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return activity;
    }

    @Test
    public void aGarageOwnersCartIsOrderedFromTheLocalCart() throws Exception {
        OrderingTests.insuranceApp(true);
        // One line at quantity 2 and 480.00 gives the 960.00 total checked below.
        OrderingTests.cartLine("26050026", "Brake Pad Set", "480.00", 2);
        Intent fromCart = new Intent(RuntimeEnvironment.getApplication(), NewUINewCustomerCartActivity.class).putExtra("from", "new");
        // This local variable does not hide the static method: cart() in the asserts below still
        // calls the method, because Java keeps method and variable names apart.
        NewUINewCustomerCartActivity cart = Robolectric.buildActivity(NewUINewCustomerCartActivity.class, fromCart).setup().get();
        cart.findViewById(R.id.btn_place_order).performClick();
        // The test uses the intent the cart screen built, so the confirmation screen gets exactly
        // what the app passes.
        Intent intent = shadowOf(cart).getNextStartedActivity();
        assertEquals(NewUINewCustomerCartConfirmationActivity.class.getName(), intent.getComponent().getClassName());

        NewUINewCustomerCartConfirmationActivity activity = confirm(intent);

        assertEquals("₹ 960.00", ((TextView) activity.findViewById(R.id.tv_total_amount)).getText().toString());
        // The garage-owner path posts JSON to sprint/SalesOrderStore with "from" set to "mytvs".
        JSONObject order = new JSONObject(backend.requestsTo("sprint/SalesOrderStore").get(0).getBody().readUtf8());
        assertEquals("mytvs", order.getString("from"));
        // part_details has one entry per cart line, not per unit, so quantity 2 still gives a
        // length of 1.
        assertEquals(1, order.getJSONArray("part_details").length());
        // The local cart is emptied once the order is placed.
        assertEquals(0, cart().getCount());
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewUIMpinSuccessActivity.class.getName(), success.getComponent().getClassName());
        // message1 depends on the path: "Order Placed" here and "Order Sent for Approval" for a
        // claim.
        assertEquals("Order Placed", success.getStringExtra("message1"));
    }

    @Test
    public void aClaimsPartsAreSentForApproval() throws Exception {
        OrderingTests.insuranceApp(false);
        RecyclerViewCartModel part = new RecyclerViewCartModel();
        part.setPartNumber("26050026");
        part.setPartName("Brake Pad Set");
        part.setPartPrice("480.00");
        part.setPartQuantity(2);
        // The claim id and vehicle number set here are the values expected in the order body
        // below.
        MyTVSClaimDetails claim = new MyTVSClaimDetails();
        claim.setClaimId("CLM-20931");
        claim.setClaimVehicleNUmber("TN01AB1234");
        claim.setClaimDate("2026-12-01");
        ArrayList<RecyclerViewCartModel> parts = new ArrayList<>();
        parts.add(part);
        ArrayList<MyTVSClaimDetails> claims = new ArrayList<>();
        claims.add(claim);
        // NewUIInsuranceClaimDetailsActivity once the claim is saved (type 6).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUINewCustomerCartConfirmationActivity.class)
                .putExtra("from", "wishList").putExtra("modelArrayList", parts)
                .putExtra("modelArrayList1", new ArrayList<RecyclerViewCartModel>()).putExtra("claimModel", claims);
        // The intent carries the parts, an empty second list and a one-element claim list, with
        // "from" set to "wishList".
        NewUINewCustomerCartConfirmationActivity activity = confirm(intent);

        // The claim path posts to wpo/carcrew/sale-order-store and sends nothing to
        // SalesOrderStore.
        JSONObject order = new JSONObject(backend.requestsTo("wpo/carcrew/sale-order-store").get(0).getBody().readUtf8());
        assertEquals("CLM-20931", order.getString("mytvs_claim_number"));
        assertEquals("TN01AB1234", order.getString("mytvs_vehicle_number"));
        assertTrue(backend.requestsTo("sprint/SalesOrderStore").isEmpty());
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals("Order Sent for Approval", success.getStringExtra("message1"));
    }

    @Test
    public void aQuotesTickedPartsAreOrderedAtTheirSummedTotal() throws Exception {
        OrderingTests.insuranceApp(false);
        ArrayList<QuoteItemModel> quote = new ArrayList<>();
        // Each row holds a part code, a quantity and an MRP. The expected total is 2 × 1320.0 + 1
        // × 450.0 = 2640.0 + 450.0 = 3090.0.
        for (String[] line : new String[][]{{"HL-SW-19R", "2", "1320.0"}, {"WA-SW-19R", "1", "450.0"}}) {
            QuoteItemModel item = new QuoteItemModel();
            item.setPartCode(line[0]);
            item.setNsQty(line[1]);
            item.setMrp(Double.valueOf(line[2]));
            // Both lines are ticked, so both count toward the total.
            item.setSelected(true);
            quote.add(item);
        }
        ArrayList<MyTVSClaimDetails> claims = new ArrayList<>();
        // An empty claim is enough here because only the total is checked.
        claims.add(new MyTVSClaimDetails());
        // NewUINewMyTvsQuoteEstimationOrderViewActivity's confirm for the ticked estimated parts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUINewCustomerCartConfirmationActivity.class)
                .putExtra("from", "enquiry_status").putParcelableArrayListExtra("arrayList", quote).putExtra("claimModel", claims);
        confirm(intent);

        JSONObject order = new JSONObject(backend.requestsTo("wpo/carcrew/sale-order-store").get(0).getBody().readUtf8());
        // The total is sent as a string in the form a Java double prints, "3090.0".
        assertEquals("3090.0", order.getString("total_price"));
    }
}
