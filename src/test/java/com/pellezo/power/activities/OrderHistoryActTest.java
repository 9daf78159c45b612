/*
 * Drives OrderHistoryAct under Robolectric against a mock backend: each test sets up replies,
 * opens the screen with a "from" extra and checks what was sent and what is listed. That extra
 * picks the source: "CompletedOrdersMobility" posts a multipart form to sprint/CompletedOrder, and
 * "CompletedOrders" calls the SOAP service at tvs/Service.asmx. So a test must answer the path its
 * extra leads to. setUp logs in a customer first, because the mobility form carries the session's
 * customer code. The filter test feeds OrderHistoryFilterActivity's result back and waits for a
 * second SOAP call; the last test checks that a 401 reply clears the token and starts
 * LoginActivity.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A customer's order history (last 15 days, date/status filter, search), opened from CompletedOrdersDateActivity. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryActTest {

    /**
     * A fresh backend for each test, so replies set with answer() and the requests it records
     * never carry over between tests.
     */
    @Rule
    public final Backend backend = new Backend();

    /** The Sprint server's completed orders of the customer. */
    private static final String COMPLETED = "{\"success\": true, \"order\": {\"order\": ["
            + "{\"order_no\": \"SO-24-0901\", \"carcrew_order_number\": null, \"order_created_at\": \"2024-06-03 11:42:10\", \"total_price\": \"4248.00\", \"customer_code\": \"C10045\","
            + " \"parts\": [{\"parts_no\": \"BP-4410\", \"parts_name\": \"Brake Pad Set Front\", \"quantity\": \"2\", \"total_price\": \"2501.00\"}]},"
            + "{\"order_no\": \"SO-24-0902\", \"carcrew_order_number\": null, \"order_created_at\": \"2024-06-04 09:15:00\", \"total_price\": \"1180.00\", \"customer_code\": \"C10045\", \"parts\": []}],"
            + " \"reorder\": [{\"return_order_no\": \"RO-24-0031\", \"order_created_at\": \"2024-06-05 16:30:00\", \"total_price\": \"640.00\", \"customer_code\": \"C10045\", \"parts\": []}]}}";

    @Before
    public void setUp() {
        // Stores the logged-in customer whose code C10045 the mobility form is expected to carry.
        Session.customer();
    }

    /** As CompletedOrdersDateActivity opens it. */
    private static OrderHistoryAct open(String from) throws InterruptedException {
        // setup() runs the activity through create, start and resume, so the load has already
        // begun when this method starts waiting.
        OrderHistoryAct screen = Robolectric.buildActivity(OrderHistoryAct.class, new Intent().putExtra("from", from)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The adapter appears only once the reply has been handled, so waiting for it means the
        // rows have data.
        Wait.until(() -> list.getAdapter() != null);
        // The rows must be laid out before getChildAt can return them.
        Screens.laidOut(list);
        return screen;
    }

    private static String items(OrderHistoryAct screen) {
        return ((TextView) screen.findViewById(R.id.tv_items)).getText().toString();
    }

    @Test
    public void mobilityOrdersAreListedAndOpen() throws Exception {
        backend.answer("sprint/CompletedOrder", 200, COMPLETED);
        OrderHistoryAct screen = open("CompletedOrdersMobility");

        // Multipart parts put a blank line, written as \r\n\r\n, between a part's header and its
        // value, which is why the expected text has it.
        String form = backend.requestsTo("sprint/CompletedOrder").get(0).getBody().readUtf8();
        assertTrue(form, form.contains("name=\"code\"\r\n\r\nC10045"));
        assertTrue(form, form.contains("name=\"from_date\""));
        // The two orders and the one reorder are counted together: 2 + 1 = 3.
        assertEquals("3 Orders Listing", items(screen));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals("SO-24-0901", ((TextView) list.getChildAt(0).findViewById(R.id.tv_numbers)).getText().toString());

        // Tapping the first row starts the details screen, with that order parcelled under
        // "OrderHistoryListModel".
        Screens.tap(list.getChildAt(0));

        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewCustomerAxaptaOrdersDetailsActivity.class.getName(), details.getComponent().getClassName());
        OrderHistoryListModel order = details.getParcelableExtra("OrderHistoryListModel");
        assertEquals("SO-24-0901", order.getOrderID());
        assertEquals(1, order.getArrayListCompletedOrderPartsModel().size());
    }

    @Test
    public void backOrdersComeFromTheSoapHistory() throws Exception {
        // No reply is set for the SOAP path here, so the orders come from the backend's own answer
        // for tvs/Service.asmx: two of them, INV-0999 first and a Pending one second.
        OrderHistoryAct screen = open("CompletedOrders");

        RecordedRequest request = backend.requestsTo("tvs/Service.asmx").get(0);
        // The SOAPAction header names the operation called, GetPartsmartHeaderWiseHistory.
        assertEquals("http://tempuri.org/GetPartsmartHeaderWiseHistory", request.getHeader("SOAPAction"));
        assertEquals("2 Orders Listing", items(screen));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals("INV-0999", ((TextView) list.getChildAt(0).findViewById(R.id.tv_numbers)).getText().toString());
        assertEquals("Pending", ((TextView) list.getChildAt(1).findViewById(R.id.tv_order)).getText().toString());
    }

    @Test
    public void statusFilterKeepsMatchingOrders() throws Exception {
        OrderHistoryAct screen = open("CompletedOrders");

        screen.findViewById(R.id.iv_filter).performClick();
        Intent filter = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderHistoryFilterActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals("CompletedOrders", filter.getStringExtra("from"));
        // Hands the screen the filter's result as OrderHistoryFilterActivity returns it: June 2024
        // and status Pending.
        shadowOf(screen).receiveResult(filter, Activity.RESULT_OK, new Intent()
                .putExtra("fromDate", "01/06/2024").putExtra("toDate", "30/06/2024").putExtra("status", "Pending"));
        // The result triggers a second SOAP call. Waiting on both the request count and the new
        // count text keeps the test from reading the list before it is refilled.
        Wait.until(() -> backend.requestsTo("tvs/Service.asmx").size() >= 2 && items(screen).startsWith("1 "));

        // The second envelope carries the chosen from-date exactly as written.
        assertTrue(backend.requestsTo("tvs/Service.asmx").get(1).getBody().readUtf8().contains("01/06/2024"));
        // Of the two orders, only the Pending one passes the status filter.
        assertEquals("1 Orders Listing", items(screen));
    }

    @Test
    public void searchNarrowsTheListByOrderNumber() throws Exception {
        backend.answer("sprint/CompletedOrder", 200, COMPLETED);
        OrderHistoryAct screen = open("CompletedOrdersMobility");

        ((EditText) screen.findViewById(R.id.et_search)).setText("0902");

        // Typing 0902 keeps only SO-24-0902, and the label now reads Transactions where it read
        // Orders before.
        assertEquals("1 Transactions Listing", items(screen));
    }

    @Test
    public void expiredSessionLogsOut() throws Exception {
        // The server rejects the session with 401 Unauthenticated.
        backend.answer("sprint/CompletedOrder", 401, "{\"error\": \"Unauthenticated.\"}");
        // Built without open(), which waits for a list adapter; this test waits for the next
        // started activity instead.
        OrderHistoryAct screen = Robolectric.buildActivity(OrderHistoryAct.class, new Intent().putExtra("from", "CompletedOrdersMobility")).setup().get();
        Wait.until(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Reading the token back as empty shows the login was cleared.
        assertEquals("", screen.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("token", ""));
    }
}
