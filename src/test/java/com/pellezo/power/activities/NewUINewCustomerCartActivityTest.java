/*
 * Drives the customer cart screen under Robolectric, with the Backend rule answering the app's
 * HTTP calls and recording them by path. Before opening the screen, each test logs in as a
 * customer and may seed a server cart or local cart lines through OrderingTests. It then opens the
 * screen with "from" set to "new" and waits until the item count has text, which marks the end of
 * the cart load. Assertions read views, customerPreference, recorded request bodies, toasts and
 * the next started activity.
 */
package com.pellezo.power.activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ezy.ui.view.NumberStepper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server cart of the new UI (any drawer screen's cart icon). */
@RunWith(RobolectricTestRunner.class)
public class NewUINewCustomerCartActivityTest {

    /**
     * Answers the screen's requests and records them. A test can replace the reply for one path
     * with answer() before opening the screen.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        OrderingTests.login("Customer");
    }

    private static NewUINewCustomerCartActivity open() throws InterruptedException {
        // BaseDrawerActivity.cart_move, e.g. the cart icon of NewUIDashboardAct.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUINewCustomerCartActivity.class).putExtra("from", "new");
        // setup() takes the activity through create, start and resume, so the cart request has
        // been sent by the time it returns.
        NewUINewCustomerCartActivity activity = Robolectric.buildActivity(NewUINewCustomerCartActivity.class, intent).setup().get();
        // The cart reply arrives asynchronously. Polling until tv_count holds any text keeps the
        // assertions from reading the layout before the reply is handled.
        Wait.until(() -> ((TextView) activity.findViewById(R.id.tv_count)).getText().length() > 0);
        return activity;
    }

    @Test
    public void theServerCartIsShownAndGoesOnToConfirmation() throws Exception {
        // The seeded cart has one line, so the screen reads "1 Items" with a bottom-bar total of
        // 2832.00.
        OrderingTests.withServerCart(backend);
        NewUINewCustomerCartActivity activity = open();
        assertEquals("1 Items", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        // tv_total is looked up inside constraint_layout_bottom, so the bottom bar's total is
        // checked and not another view that shares the id.
        assertEquals("₹ 2832.00", ((TextView) activity.findViewById(R.id.constraint_layout_bottom).findViewById(R.id.tv_total)).getText().toString());
        // The first part-index request carries the cart line's part code, so part details are
        // fetched for the lines of the cart.
        assertTrue(backend.requestsTo("wpo/part/index").get(0).getBody().readUtf8().contains("TVSBP2201"));

        activity.findViewById(R.id.btn_place_order).performClick();

        // Both values are saved as strings. The total is written as "2832.0", not in the "2832.00"
        // display form.
        assertEquals("2832.0", activity.customerPreference.getString("total_price", ""));
        assertEquals("1", activity.customerPreference.getString("total_quantity", ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewUINewOnlineCustomerCartConfirmationActivity.class.getName(), next.getComponent().getClassName());
        // The "from" extra is passed on unchanged to the confirmation screen.
        assertEquals("new", next.getStringExtra("from"));
    }

    @Test
    public void anEmptyServerCartCannotBeOrdered() throws Exception {
        // A failure reply saying no cart exists drives the empty state: a zero count and a hidden
        // bottom bar.
        backend.answer("wpo/cart/index", 200, "{\"success\": false, \"errors\": [\"No Cart found\"]}");
        NewUINewCustomerCartActivity activity = open();
        assertEquals("0 Items", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.constraint_layout_bottom).getVisibility());

        activity.findViewById(R.id.btn_place_order).performClick();

        // With zero lines, placing the order stops at a toast and starts nothing.
        assertEquals("There are no part in Cart", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aServerCartWithNoLinesShowsNoItemsAndStopsLoading() throws Exception {
        // The stand-in's own answer: the cart exists, with no lines.
        NewUINewCustomerCartActivity activity = open();
        assertEquals("0 Items", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        // The latest dialog has been dismissed even though no lines came back, so an empty cart
        // does not leave loading on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.constraint_layout_bottom).getVisibility());
    }

    @Test
    public void clearingTheCartDeletesItOnTheServer() throws Exception {
        OrderingTests.withServerCart(backend);
        NewUINewCustomerCartActivity activity = open();
        // tv_cart asks for confirmation in a dialog, and btn_yes accepts it.
        activity.findViewById(R.id.tv_cart).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_yes).performClick();
        // The delete runs asynchronously, so the test waits for its toast before checking the
        // request and views.
        Wait.until(() -> "Cart cleared".equals(ShadowToast.getTextOfLatestToast()));

        // The delete body is the form-encoded id of the cart seeded by withServerCart.
        assertEquals("id=5521", backend.requestsTo("wpo/cart/delete").get(0).getBody().readUtf8());
        assertEquals("0 Items", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        // After clearing, both the count text and the stored cart count are zero.
        assertEquals(0, activity.appPreference.getCartCount());
    }

    @Test
    public void anInsuranceCartsSecondLineStepsDownToNothingAndTheServerIsTold() throws Exception {
        // The insurance app shows the local lines seeded by cartLine, here two lines at quantity 1
        // each.
        OrderingTests.insuranceApp(true);
        OrderingTests.cartLine("26050026", "Brake Pad Set", "480.00", 1);
        OrderingTests.cartLine("26050051", "Oil Filter", "150.00", 1);
        NewUINewCustomerCartActivity activity = open();
        // laidOut forces a layout pass so the rows' views exist and can be found.
        RecyclerView lines = Screens.laidOut(activity.findViewById(R.id.rv1));

        // Tapping the first child of the second row's stepper takes that quantity-1 line down to
        // zero, which makes the screen tell the server to delete it.
        Screens.tap(((NumberStepper) Screens.row(lines, 1).findViewById(R.id.ns)).getChildAt(0));
        Wait.until(() -> !backend.requestsTo("wpo/delete_cart_item").isEmpty());

        // The delete body uses indexed form fields such as parts[0][code].
        assertTrue(backend.requestsTo("wpo/delete_cart_item").get(0).getBody().readUtf8().contains("parts[0][code]"));
    }
}
