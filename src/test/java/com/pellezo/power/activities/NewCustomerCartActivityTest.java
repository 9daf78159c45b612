/*
 * Tests of the old UI's local cart screen. loginWithCart seeds two lines, 2 × 480.00 and 1 ×
 * 150.00, for a total of 1110.00. open() builds the screen as NewCustomerOrderActivity's cart icon
 * would. What "Place Order" does depends on the role and on customer_group_type. A customer goes
 * straight to NewCustomerCartConfirmationActivity, and an HD customer to
 * NewVehicleOrderTraceActivity. A salesman must first pick a validity date in a popup, then goes
 * to NewSalesOrderAcrossActivity. Other tests cover clearing the cart through wpo/delete_cart_item
 * and searching it on a separate results screen.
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
import com.pellezo.power.Wait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.pellezo.power.activities.Screens.laidOut;
import static com.pellezo.power.activities.OrderingTests.cart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local cart of the old UI: review it, search in it, set the validity date and go on to place the order. */
@RunWith(RobolectricTestRunner.class)
public class NewCustomerCartActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /** A user of the role whose customer's cart holds two lines. */
    private static void loginWithCart(String role) {
        // Logging in comes first so the seeded lines are stored for that role's session.
        OrderingTests.login(role);
        OrderingTests.cartLine("26050026", "Brake Pad Set", "480.00", 2);
        OrderingTests.cartLine("26050051", "Oil Filter", "150.00", 1);
    }

    private static NewCustomerCartActivity open() {
        // The cart icon of NewCustomerOrderActivity in a customer's "New Order".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCustomerCartActivity.class).putExtra("from", "new");
        // setup() runs the lifecycle to resume, so the cart has been loaded into the views before
        // the test reads them.
        return Robolectric.buildActivity(NewCustomerCartActivity.class, intent).setup().get();
    }

    @Test
    public void aCustomerReviewsTheCartAndGoesToConfirmIt() {
        loginWithCart("Customer");
        NewCustomerCartActivity activity = open();
        // The count is of lines, not units: two lines holding three units show "2 Items".
        assertEquals("2 Items in Cart", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        // Only the ending is checked, so a currency prefix does not matter: 2 × 480.00 + 150.00 =
        // 1110.00.
        assertTrue(((TextView) activity.findViewById(R.id.tv_total)).getText().toString().endsWith("1110.00"));

        activity.findViewById(R.id.btn_place_order).performClick();

        // Place Order writes the totals into customerPreference. total_price is a double's text
        // ("1110.0"), and total_quantity equals the line count (2), not the 3 units.
        SharedPreferences customer = activity.customerPreference;
        assertEquals("1110.0", customer.getString("total_price", ""));
        assertEquals("2", customer.getString("total_quantity", ""));
        // A customer gets no date popup, yet a yyyy-MM-dd validity date is still stored.
        assertTrue(customer.getString("validity_date", "").matches("\\d{4}-\\d\\d-\\d\\d"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewCustomerCartConfirmationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("new", next.getStringExtra("from"));
    }

    @Test
    public void anHdCustomerTracesTheVehicleFirst() {
        loginWithCart("Customer");
        // The group type is read when the screen acts, so it is committed before the screen is
        // opened.
        RuntimeEnvironment.getApplication().getSharedPreferences("customerPreference", Context.MODE_PRIVATE).edit().putString("customer_group_type", "HD").commit();
        NewCustomerCartActivity activity = open();

        activity.findViewById(R.id.btn_place_order).performClick();

        assertEquals(NewVehicleOrderTraceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSalesmanNeedsAValidityDateBeforeThePurchaseOrderStep() {
        loginWithCart("Sales");
        NewCustomerCartActivity activity = open();
        activity.findViewById(R.id.btn_place_order).performClick();
        // For a salesman, Place Order opens the date popup instead of starting the next screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_validity_date_popup).getVisibility());

        // Continuing without a date only warns, and no screen is started.
        activity.findViewById(R.id.btn_continue).performClick();
        assertEquals("Kindly Choose Validity date", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Tapping the date row starts CalendarActivity for a result. The test builds that calendar
        // from the same intent, taps Done, and hands its result back through receiveResult, just
        // as the framework would.
        activity.findViewById(R.id.rl_date).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, asked.intent).setup().get();
        calendar.findViewById(R.id.btn_done).performClick();
        shadowOf(activity).receiveResult(asked.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        activity.findViewById(R.id.btn_continue).performClick();

        // Done without picking a day yields today's date, stored as yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), activity.customerPreference.getString("validity_date", ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewSalesOrderAcrossActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("new", next.getStringExtra("from"));
    }

    @Test
    public void clearingTheCartTellsTheServerAndEmptiesIt() throws Exception {
        loginWithCart("Customer");
        NewCustomerCartActivity activity = open();
        // tv_cart clears the cart. The request is sent asynchronously, so the test waits until one
        // reaches wpo/delete_cart_item.
        activity.findViewById(R.id.tv_cart).performClick();
        Wait.until(() -> !backend.requestsTo("wpo/delete_cart_item").isEmpty());

        String sent = backend.requestsTo("wpo/delete_cart_item").get(0).getBody().readUtf8();
        // The body is form-encoded with one indexed parts[i][code] entry per cart line, so two
        // lines give indices 0 and 1.
        assertTrue(sent.contains("parts[0][code]") && sent.contains("parts[1][code]"));
        // After the server call the local cart table is emptied and the count label refreshed.
        assertEquals(0, cart().getCount());
        assertEquals("0 Items in Cart", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void aSearchInTheCartShowsTheMatchingLineWithItsTotal() {
        loginWithCart("Customer");
        NewCustomerCartActivity cart = open();
        // Tapping the search field opens a separate results screen instead of filtering in place.
        cart.findViewById(R.id.et_search).performClick();
        Intent intent = shadowOf(cart).getNextStartedActivity();
        assertEquals(NewCustomerCartSearchResultActivity.class.getName(), intent.getComponent().getClassName());

        // Setting the text filters the lines. "050026" is a substring of 26050026 only, so one
        // line remains.
        NewCustomerCartSearchResultActivity activity = Robolectric.buildActivity(NewCustomerCartSearchResultActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("050026");

        assertEquals("1 Items in Cart", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        RecyclerView lines = laidOut(activity.findViewById(R.id.rv1));
        // The row shows that line's total, 2 × 480.00 = 960.00, with the rupee sign.
        assertEquals("₹ 960.00", ((TextView) lines.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
    }
}
