/*
 * Opens NewUIMpinSuccessActivity for a customer with three detail rows, and varies the type extra,
 * the success flag and an optional billDeskRequest. The tests check the shown texts, which screens
 * the two main buttons start, the quick links under l2 (driven by the stored payment types), the
 * reorder after a failed payment, and clearing the cart. click waits through Screens, because some
 * buttons start their screen only after background work. recyclerViews and collectTexts walk the
 * view tree depth-first, so links come back in tree order.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.SuccessModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The result screen of an order, quote, enquiry or payment, opened as BaseDrawerActivity.successIntent opens it. */
@RunWith(RobolectricTestRunner.class)
public class NewUIMpinSuccessActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests that call answer replace one path's reply; requestsTo returns the bodies the screen
     * sent.
     */
    @Rule
    public final Backend backend = new Backend();
    private NewUIMpinSuccessActivity screen;

    @Before
    public void setUp() throws Exception {
        // This runs before each test's own setup, so customerWithoutCreditSeesOnlyHisOrders can
        // overwrite the stored payment types that the session wrote.
        Session.customer();
    }

    private void open(int type, boolean success, String billDeskRequest) {
        // The first row's value shows in tv3 and the second row's value in tv4, as
        // orderResultShowsTheDetailsAndGoesOn asserts.
        ArrayList<SuccessModel> details = new ArrayList<>();
        details.add(new SuccessModel("Order ID", "SO-24-000731"));
        details.add(new SuccessModel("Amount", "4520.00", true));
        details.add(new SuccessModel("Items", "3"));
        // Across the tests, type 0 is an order, 1 a quote, 2 an enquiry and 3 a payment, while 4
        // is used only with a failed payment and a billDeskRequest.
        Intent intent = new Intent(app, NewUIMpinSuccessActivity.class)
                .putExtra("message1", "Order Placed Successfully")
                .putExtra("message2", "Your order will be delivered soon")
                .putExtra("successModelArrayList", details)
                .putExtra("type", type)
                .putExtra("is", success);
        // orderId is added only together with billDeskRequest; the reorder request carries it.
        if (billDeskRequest != null) intent.putExtra("billDeskRequest", billDeskRequest).putExtra("orderId", "SO-24-000731");
        screen = Robolectric.buildActivity(NewUIMpinSuccessActivity.class, intent).setup().get();
        // Work posted during setup, such as filling the quick links, runs before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks a button and returns the screen it opens (once its background work opened it). */
    private Intent click(int id) throws InterruptedException {
        // Returns the Intent that Screens reports as started once the wait ends; a button that
        // never starts a screen makes the wait fail.
        screen.findViewById(id).performClick();
        Wait.until(() -> Screens.hasStarted(screen));
        return Screens.started(screen);
    }

    private List<String> quickLinks() {
        List<String> links = new ArrayList<>();
        // Every RecyclerView below l2 is laid out first so its children exist, then each child's
        // texts are gathered in child order.
        for (RecyclerView list : recyclerViews(screen.findViewById(R.id.l2), new ArrayList<>())) {
            Screens.laidOut(list);
            for (int i = 0; i < list.getChildCount(); i++) collectTexts(list.getChildAt(i), links);
        }
        return links;
    }

    private List<RecyclerView> recyclerViews(View view, List<RecyclerView> found) {
        // The walk does not descend into a RecyclerView; its rows are read by quickLinks after
        // layout.
        if (view instanceof RecyclerView) found.add((RecyclerView) view);
        else if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) recyclerViews(((ViewGroup) view).getChildAt(i), found);
        return found;
    }

    private void collectTexts(View view, List<String> texts) {
        // Empty TextViews are skipped, so only the link labels are collected.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }

    @Test
    public void orderResultShowsTheDetailsAndGoesOn() throws Exception {
        open(0, true, null);

        assertEquals("Order Placed Successfully", text(R.id.l_n_u_m_s_tv1));
        assertEquals("Your order will be delivered soon", text(R.id.l_n_u_m_s_tv2));
        assertEquals("SO-24-000731", text(R.id.l_n_u_m_s_tv3));
        assertEquals("4520.00", text(R.id.l_n_u_m_s_tv4));
        assertEquals(screen.getString(R.string.view_order_summary), ((Button) screen.findViewById(R.id.l_n_u_m_s_bt1)).getText().toString());
        assertEquals(NewUIOrderHistoryAct.class.getName(), click(R.id.l_n_u_m_s_bt1).getComponent().getClassName());
        assertEquals(NewUIDashboardAct.class.getName(), click(R.id.l_n_u_m_s_bt2).getComponent().getClassName());
    }

    @Test
    public void quickLinksFollowThePermissionsAndOpenTheirScreens() throws Exception {
        open(0, true, null);
        // The default customer session yields exactly these three links in this order.
        assertEquals(java.util.Arrays.asList("My Orders", "Make Payment", "Payment History"), quickLinks());

        RecyclerView list = recyclerViews(screen.findViewById(R.id.l2), new ArrayList<>()).get(0);
        // Child 2 is "Payment History" from the list above, so tapping it opens
        // NewUIActPaymentTransaction.
        Screens.tap(list.getChildAt(2));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewUIActPaymentTransaction.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void customerWithoutCreditSeesOnlyHisOrders() throws Exception {
        // Only the online-payment type is left, which narrows the links to My Orders; commit
        // writes it synchronously before open reads it.
        app.getSharedPreferences("customerPreference", Context.MODE_PRIVATE).edit()
                .putString("customer_payment_types", "{\"customer_payment_types\":[{\"payment_type\":{\"id\":2,\"code\":\"online-payment\"}}]}").commit();
        open(0, true, null);

        assertEquals(java.util.Collections.singletonList("My Orders"), quickLinks());
    }

    @Test
    public void quoteResultOpensTheQuoteStatusOrANewEnquiry() throws Exception {
        open(1, true, null);

        Intent status = click(R.id.l_n_u_m_s_bt1);
        assertEquals(NewUINewMyTvsQuoteListingActivity.class.getName(), status.getComponent().getClassName());
        // The quote status list is told, through from, that it should show enquiries.
        assertEquals(screen.getString(R.string.enquiry_list), status.getStringExtra("from"));
        assertEquals(NewUINewMyTvsRequestQuoteFormActivity.class.getName(), click(R.id.l_n_u_m_s_bt2).getComponent().getClassName());
    }

    @Test
    public void enquiryResultHidesTheFirstRowAndOffersAnotherEnquiry() throws Exception {
        open(2, true, null);

        // For an enquiry the first detail value is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.l_n_u_m_s_tv3).getVisibility());
        assertEquals(NewUINewMyTvsRequestQuoteFormActivity.class.getName(), click(R.id.l_n_u_m_s_bt1).getComponent().getClassName());
        assertEquals(NewUIDashboardAct.class.getName(), click(R.id.l_n_u_m_s_bt2).getComponent().getClassName());
    }

    @Test
    public void paymentResultOpensThePaymentHistory() throws Exception {
        open(3, true, null);

        Intent history = click(R.id.l_n_u_m_s_bt1);
        assertEquals(NewUIActPaymentTransaction.class.getName(), history.getComponent().getClassName());
        assertEquals("CompletedReceipts", history.getStringExtra("from"));
    }

    @Test
    public void failedResultHidesTheDetails() throws Exception {
        open(0, false, null);

        // A failure hides the whole details block.
        assertEquals(View.GONE, screen.findViewById(R.id.cl_details).getVisibility());
    }

    @Test
    public void failedPaymentReordersTheItemsIntoTheCart() throws Exception {
        // A failed payment of type 4 with a billDeskRequest still shows the details and turns the
        // second button into reorder.
        open(4, false, "billdesk-request");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cl_details).getVisibility());
        assertEquals(screen.getString(R.string.reorder), ((Button) screen.findViewById(R.id.l_n_u_m_s_bt2)).getText().toString());

        Intent cart = click(R.id.l_n_u_m_s_bt2);

        // The reorder body must carry the order id taken from the orderId extra.
        assertTrue(backend.requestsTo("wpo/cart/reorder/add").get(0).getBody().readUtf8().contains("SO-24-000731"));
        assertEquals(NewUINewCustomerCartActivity.class.getName(), cart.getComponent().getClassName());
        // The cart opens with a message built from the order id.
        assertEquals("Items of order SO-24-000731 added to your cart", cart.getStringExtra("msg"));
    }

    @Test
    public void refusedReorderReturnsHomeWithTheMessage() throws Exception {
        // A refused reorder goes to the dashboard and carries the server's message instead of the
        // cart.
        backend.answer("wpo/cart/reorder/add", 200, "{\"success\": false, \"message\": \"Items are out of stock\"}");
        open(4, false, "billdesk-request");

        Intent home = click(R.id.l_n_u_m_s_bt2);

        assertEquals(NewUIDashboardAct.class.getName(), home.getComponent().getClassName());
        assertEquals("Items are out of stock", home.getStringExtra("msg"));
    }

    @Test
    public void clearCartEmptiesTheServerCartAfterConfirmation() throws Exception {
        // withServerCart prepares the cart that the screen reads before it asks for confirmation.
        OrderingTests.withServerCart(backend);
        open(0, true, null);

        screen.findViewById(R.id.l_n_u_m_s_bt3).performClick();
        // The confirmation shows once the server cart is read.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes) != null);
        // btn_yes confirms the delete; the toast marks that the delete round trip has finished.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Wait.until(() -> "Cart cleared".equals(ShadowToast.getTextOfLatestToast()));

        // The cart entry 5521 must appear in the delete request body.
        assertTrue(backend.requestsTo("wpo/cart/delete").get(0).getBody().readUtf8().contains("5521"));
        assertEquals("Cart cleared", ShadowToast.getTextOfLatestToast());
        // A default of -1 tells an absent key apart from the cart count being reset to 0.
        assertEquals(0, app.getSharedPreferences("customerPreference", Context.MODE_PRIVATE).getInt("cart_count", -1));
    }
}
