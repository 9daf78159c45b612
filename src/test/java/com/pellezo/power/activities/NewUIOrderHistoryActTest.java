/*
 * Opens order history through the home screen's drawer for a customer and waits for the count
 * label. The tests then read the CompletedOrder multipart request with the field helper, the rows
 * and the intents started from them. They also cover the transaction-history dialog, search and
 * filter, and logout on a 401 reply. The filter result is fed back with receiveResult, which makes
 * the screen fetch again, so later checks use the second recorded request.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.OrderHistoryListModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.mockwebserver.RecordedRequest;

import static com.pellezo.power.activities.CatalogueTestSupport.drawer;
import static com.pellezo.power.activities.CatalogueTestSupport.home;
import static com.pellezo.power.activities.OrderingTests.customerCode;
import static com.pellezo.power.activities.CatalogueTestSupport.open;
import static com.pellezo.power.activities.Screens.row;
import static com.pellezo.power.activities.CatalogueTestSupport.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new-UI order history (drawer quick link "order history", from=CompletedOrdersMobility): the
 * last 15 days' orders in the payment-wise statuses, the search and filter, an order's details and
 * its online payment's transaction history.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUIOrderHistoryActTest {

    /**
     * A fresh rule per test method, so request indexes 0 and 1 refer to this test's calls.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        // The session is set before the home screen and drawer are built.
        Session.customer();
    }

    private static NewUIOrderHistoryAct openHistory() throws InterruptedException {
        // Drawer "My Orders".
        NewUIOrderHistoryAct activity = open(NewUIOrderHistoryAct.class, drawer(home(), 3, 0), () -> true);
        // The label is filled once the first CompletedOrder reply is handled.
        Wait.until(() -> activity.tv_items.getText().length() > 0);
        return activity;
    }

    /**
     * Returns one multipart field's value, or null if the field is absent. For
     * 'name="order_type"\r\n\r\n1\r\n' the value starts after the first blank line following the
     * marker and ends at the next CRLF, giving "1". Searching for the blank line also skips any
     * part header lines between the marker and the value.
     */
    private static String field(String multipart, String name) {
        String marker = "name=\"" + name + "\"";
        int at = multipart.indexOf(marker);
        if (at < 0) return null;
        // Adding 4 skips the blank line's CR LF CR LF.
        int start = multipart.indexOf("\r\n\r\n", at) + 4;
        return multipart.substring(start, multipart.indexOf("\r\n", start));
    }

    @Test
    public void theLastFifteenDaysOrdersAreListedAndOneOpens() throws Exception {
        NewUIOrderHistoryAct activity = openHistory();

        String sent = sent(backend, "sprint/CompletedOrder", 0);
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        // Today minus 15 days in dd-MM-yyyy is the expected from_date of the first load.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_YEAR, -15);
        assertEquals(format.format(from.getTime()), field(sent, "from_date"));
        assertEquals(format.format(Calendar.getInstance().getTime()), field(sent, "to_date"));
        assertEquals(customerCode(), field(sent, "customer_code"));
        // order_type 1 and the customer's code are sent with the date range.
        assertEquals("1", field(sent, "order_type"));
        // Only the payment-wise statuses are kept: the invoiced order is left out.
        assertEquals("2 Orders Listing", activity.tv_items.getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        View first = row(list, 0);
        assertEquals("SO-24-0901", ((TextView) first.findViewById(R.id.tv_order_no)).getText().toString());
        assertEquals("Order Confirmed", ((TextView) first.findViewById(R.id.tv_status)).getText().toString());

        // Tapping the row opens the details screen with the row's model and the status map, in
        // which key 3 is "Rejected".
        Screens.tap(first);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewUINewCustomerAxaptaOrdersDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("SO-24-0901", ((OrderHistoryListModel) details.getParcelableExtra("OrderHistoryListModel")).getOrderID());
        assertEquals("Rejected", ((HashMap<Integer, String>) details.getSerializableExtra("mobility_order_status")).get(3));
    }

    @Test
    public void anOnlinePaymentsTransactionHistoryOpensInADialog() throws Exception {
        // Reads the Sprint token the session stored, before the screen is opened.
        String sprintToken = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("sprint_token", "");
        NewUIOrderHistoryAct activity = openHistory();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The second order has no online payment, so its history button is gone.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.btn_txn_history).getVisibility());

        Screens.tap(row(list, 0).findViewById(R.id.btn_txn_history));
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);

        RecordedRequest request = backend.requestsTo("sprint/TransactionHistory").get(0);
        // The Sprint token as the last Sprint reply refreshed it.
        assertEquals("Bearer " + sprintToken, backend.requestsTo("sprint/CompletedOrder").get(0).getHeader("Authorization"));
        // The TransactionHistory call carries its own bearer token, different from the Sprint one
        // checked above.
        assertEquals("Bearer stand-in-token", request.getHeader("Authorization"));
        // The history request is form-encoded with the order number only.
        assertEquals("order_no=SO-24-0901", request.getBody().readUtf8());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog lists the reply's two transactions.
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.recv1)).getAdapter().getItemCount());
    }

    @Test
    public void noTransactionHistoryIsSaid() throws Exception {
        // The key "transanction" is spelled as in the reply; success=false gives a toast and no
        // dialog.
        backend.answer("sprint/TransactionHistory", 200, "{\"success\":false,\"transanction\":[]}");
        NewUIOrderHistoryAct activity = openHistory();
        Screens.tap(row(activity.findViewById(R.id.recycler_view), 0).findViewById(R.id.btn_txn_history));
        Wait.until(() -> "No transaction history found".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("No transaction history found", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void searchAndFilterNarrowTheList() throws Exception {
        NewUIOrderHistoryAct activity = openHistory();

        ((EditText) activity.findViewById(R.id.et_search)).setText("0902");
        assertEquals("1 Transactions Listing", activity.tv_items.getText().toString());
        ((EditText) activity.findViewById(R.id.et_search)).setText("09");
        // "09" matches both order numbers, so both rows come back.
        assertEquals("2 Transactions Listing", activity.tv_items.getText().toString());

        activity.findViewById(R.id.iv_filter).performClick();
        Intent filter = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderHistoryFilterActivity.class.getName(), filter.getComponent().getClassName());
        // The filter screen gets the statuses joined by "~".
        assertEquals("Order Confirmed~Rejected~Pending", filter.getStringExtra("statusString"));
        // Simulates the filter screen returning dd/MM/yyyy dates and one status; the screen then
        // fetches again with the dates in dd-MM-yyyy.
        shadowOf(activity).receiveResult(filter, Activity.RESULT_OK, new Intent()
                .putExtra("fromDate", "01/06/2024").putExtra("toDate", "05/06/2024").putExtra("status", "Pending"));
        // Waits for both the second request and the narrowed label, since the reply arrives
        // asynchronously.
        Wait.until(() -> backend.requestsTo("sprint/CompletedOrder").size() > 1 && activity.tv_items.getText().toString().startsWith("1 "));

        String sent = sent(backend, "sprint/CompletedOrder", 1);
        assertEquals("01-06-2024", field(sent, "from_date"));
        assertEquals("05-06-2024", field(sent, "to_date"));
        assertEquals("1 Orders Listing", activity.tv_items.getText().toString());
    }

    @Test
    public void anExpiredSessionLogsOut() throws Exception {
        // A 401 reply ends the session: the login screen starts, customer_code is cleared and the
        // screen finishes.
        backend.answer("sprint/CompletedOrder", 401, "{\"message\":\"Unauthenticated.\"}");
        NewUIOrderHistoryAct activity = openHistory();

        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", activity.getSharedPreferences("customerPreference", Context.MODE_PRIVATE).getString("customer_code", ""));
        assertTrue(activity.isFinishing());
    }
}
