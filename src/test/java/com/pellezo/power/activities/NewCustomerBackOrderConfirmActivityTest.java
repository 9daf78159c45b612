/*
 * Robolectric tests of the two back-order confirmation screens, which appear when a part that
 * already has a pending back order is added. setUp logs in a customer and records one pending back
 * order for part 26050026. Each test builds the screen with the extras its caller would send:
 * "from" plus a "model" holding the part. It then taps yes or cancel and checks the local cart
 * through OrderingTests.cart and the activity's result code. The old screen takes an
 * SOStockDetailsModel, and the insurance screen takes a Gson-parsed EdgesItem.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellezo.power.R;
import com.pellezo.power.model.SOStockDetailsModel;
import com.pellezo.power.model.partsList.EdgesItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.pellezo.power.activities.OrderingTests.cart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a part that already has pending back orders: the old screen and the new one (insurance app). */
@RunWith(RobolectricTestRunner.class)
public class NewCustomerBackOrderConfirmActivityTest {

    @Before
    public void setUp() {
        // Runs before every test, so each screen opens for the same customer with a back order
        // already pending on the part the tests add.
        OrderingTests.login("Customer");
        OrderingTests.pendingBackOrder("26050026", 3);
    }

    private static NewCustomerBackOrderConfirmActivity openOld() {
        SOStockDetailsModel part = new SOStockDetailsModel();
        part.setPartNumber("26050026");
        part.setPartName("Brake Pad Set");
        part.setListPrice("480.00");
        part.setMrp("520.00");
        part.setUom("1.00");
        // part_et is what reaches the cart: the 2 set here is read back as order_qty after
        // confirming.
        part.setPart_et(2);
        // As NewCustomerOrderActivity asks for it (request code 2) when the part has back orders.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCustomerBackOrderConfirmActivity.class)
                .putExtra("from", "new").putExtra("model", part);
        // setup() drives the activity through create, start and resume, so its views are bound
        // before the tests look them up.
        return Robolectric.buildActivity(NewCustomerBackOrderConfirmActivity.class, intent).setup().get();
    }

    @Test
    public void confirmingAddsThePartAndAnswersOk() {
        NewCustomerBackOrderConfirmActivity activity = openOld();
        // The label counts pending orders, and setUp recorded a single one, hence "1".
        assertEquals("in 1 Pending Orders", ((TextView) activity.findViewById(R.id.tv_pending)).getText().toString());

        activity.findViewById(R.id.btn_yes).performClick();

        // The cart starts empty, so exactly one row after confirming shows the confirmed part was
        // added once.
        Cursor line = cart();
        assertEquals(1, line.getCount());
        line.moveToFirst();
        assertEquals(2, line.getInt(line.getColumnIndex("order_qty")));
        // RESULT_OK plus finishing is how the calling order screen learns the part went into the
        // cart.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingAddsNothing() {
        NewCustomerBackOrderConfirmActivity activity = openOld();

        activity.findViewById(R.id.btn_cancel).performClick();

        // Cancel must leave the cart untouched and answer RESULT_CANCELED, so the caller can tell
        // it apart from a confirmation.
        assertEquals(0, cart().getCount());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void theInsuranceAppAddsThePartToItsLocalCart() {
        // Set before building the screen, so the insurance-app configuration is in place when the
        // new-UI screen is created.
        OrderingTests.insuranceApp(true);
        EdgesItem part = new Gson().fromJson("{\"node\": {\"partNumber\": \"26050026\", \"itemDescription\": \"Brake Pad Set\","
                + " \"brandName\": \"Lucas\", \"list\": 480.0, \"mrp\": 520.0, \"cgst\": 9.0, \"sgst\": 9.0, \"igst\": 0.0, \"itemType\": \"normal\"}}", EdgesItem.class);
        // The quantity lives on the model derived from the parsed node, so it is set there rather
        // than in the JSON.
        part.getSoStockDetailsNewModel().setPart_et(1);
        // As BaseOrdersActivity.add_part_async asks for it when the part has back orders.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUINewCustomerBackOrderConfirmActivity.class)
                .putExtra("from", "newBrands").putExtra("model", part);
        NewUINewCustomerBackOrderConfirmActivity activity = Robolectric.buildActivity(NewUINewCustomerBackOrderConfirmActivity.class, intent).setup().get();
        assertEquals("in 1 Pending Orders", ((TextView) activity.findViewById(R.id.tv_pending)).getText().toString());

        activity.findViewById(R.id.btn_yes).performClick();

        Cursor line = cart();
        assertEquals(1, line.getCount());
        line.moveToFirst();
        // The cart row's part_name comes from the node's itemDescription, which shows the
        // Gson-parsed part was carried into the local cart.
        assertEquals("Brake Pad Set", line.getString(line.getColumnIndex("part_name")));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
