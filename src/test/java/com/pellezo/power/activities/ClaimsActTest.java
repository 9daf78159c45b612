/*
 * Drives ClaimsAct against the Backend rule's canned HTTP replies and opens it with a "from" extra
 * that picks which list loads. "manage_claims" posts to createClaimsList and shows invoices, while
 * "picker_claims" posts only to listPickerClaims. Each test sets a staff session, some with a
 * role, before the activity is built. The list fills only after a reply, so the helpers wait on
 * the adapter's row count and lay the RecyclerView out before a row is tapped. A tapped row is
 * checked through the next started Intent and its extras.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The staff claims screen, as DashboardAct's "Claims" tag opens it. */
@RunWith(RobolectricTestRunner.class)
public class ClaimsActTest {

    /**
     * Serves canned replies and records the requests sent to each path for requestsTo; answer
     * replaces the reply for one path, and the default createClaimsList reply yields two invoices.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * The Robolectric application, used as the context of each launch Intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open or directly by a test; the helpers below read views from whichever activity it
     * holds last.
     */
    private ClaimsAct screen;

    /**
     * Builds the activity through setup (create, start, resume) and then blocks until the adapter
     * reports a row, since the list is filled only after a network reply. A reply that yields no
     * rows never satisfies this wait, so such a case builds the screen itself, as the failing-load
     * test does.
     */
    private void open(String from) throws InterruptedException {
        screen = Robolectric.buildActivity(ClaimsAct.class, new Intent(app, ClaimsAct.class).putExtra("from", from)).setup().get();
        Wait.until(() -> rows() > 0);
    }

    /**
     * Lays the list out before returning it, so findViewHolderForAdapterPosition can find a bound
     * holder for a visible row.
     */
    private RecyclerView list() {
        return Screens.laidOut(screen.findViewById(R.id.rv1));
    }

    /**
     * Counts rows without laying the list out, and returns 0 while no adapter is attached, which
     * is the state the waits poll before the first reply arrives.
     */
    private int rows() {
        RecyclerView list = screen.findViewById(R.id.rv1);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingARecentInvoiceOpensItsClaimForm() throws Exception {
        Session.staff();
        open("manage_claims");

        // The body is multipart form data, so a field appears as name="from_date" in its part
        // header; a from date is sent even on the first load, before any filter.
        RecordedRequest sent = backend.requestsTo("sprint/createClaimsList").get(0);
        assertTrue(sent.getBody().readUtf8().contains("name=\"from_date\""));
        assertEquals("2 Invoices Found", text(R.id.tv_invoices));
        // Row 0 is the first invoice of the default reply; its invoice, customer, warehouse and
        // amount travel to the claim form as extras.
        Screens.tap(list().findViewHolderForAdapterPosition(0).itemView);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewCustomerClaimAddnewDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("INV-24-07781", next.getStringExtra("invoice_id"));
        assertEquals("C10045", next.getStringExtra("cus_id"));
        assertEquals("WH-CHN", next.getStringExtra("warehouse"));
        assertEquals("5310.00", next.getStringExtra("amount"));
    }

    @Test
    public void aNewDateRangeReplacesTheInvoiceList() throws Exception {
        Session.staff();
        open("manage_claims");
        // Set after open, so the first request has already received the default two invoices and
        // only the reload after the date pick gets this single invoice.
        backend.answer("sprint/createClaimsList", 200, "{\"success\": true, \"data\": [{\"customer_code\": \"C10045\","
                + " \"customer_name\": \"Sri Ganesh Auto Parts\", \"sales_id\": \"SO-24-00950\", \"invoice_id\": \"INV-24-07302\","
                + " \"invoice_date\": \"2024-05-20 09:10:00\", \"sales_value\": \"826.00\", \"site\": \"WH-CHN\"}]}");

        screen.findViewById(R.id.iv_filter).performClick();
        Intent calendar = shadowOf(screen).getNextStartedActivity();
        // The filter reuses the calendar with the from value CompletedReceiptActivity, and the
        // result intent supplies dates as dd/MM/yyyy.
        assertEquals("CompletedReceiptActivity", calendar.getStringExtra("from"));
        shadowOf(screen).receiveResult(calendar, android.app.Activity.RESULT_OK,
                new Intent().putExtra("fromDate", "01/05/2024").putExtra("toDate", "31/05/2024"));
        // The request-count half of this wait makes get(1) below valid; the row count confirms the
        // list was swapped.
        Wait.until(() -> backend.requestsTo("sprint/createClaimsList").size() >= 2 && rows() == 1);

        String sent = backend.requestsTo("sprint/createClaimsList").get(1).getBody().readUtf8();
        // The picked dates go out with dashes instead of slashes, e.g. 01/05/2024 is sent as
        // 01-05-2024.
        assertTrue(sent, sent.contains("01-05-2024") && sent.contains("31-05-2024"));
        assertEquals(1, rows());
        assertEquals("1 Invoices Found", text(R.id.tv_invoices));
    }

    @Test
    public void theManageTabListsTheEmployeesClaimsAndOpensOne() throws Exception {
        Session.staff("Distribution");
        open("manage_claims");

        // The tab swaps the adapter type instead of adding rows, so the wait checks for
        // ManageClaimListAdapter rather than the row count, which is already above zero.
        screen.findViewById(R.id.tv_manage_claims).performClick();
        Wait.until(() -> list().getAdapter() instanceof com.pellezo.power.adapter.ManageClaimListAdapter);

        String sent = backend.requestsTo("sprint/listClaims").get(0).getBody().readUtf8();
        // The listClaims body carries an employee_code form field, and C10045 appears in it.
        assertTrue(sent, sent.contains("name=\"employee_code\"") && sent.contains("C10045"));
        assertEquals("2 Invoices Found", text(R.id.tv_invoices));
        Screens.tap(list().findViewHolderForAdapterPosition(0).itemView);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ManageClaimDetailActivity.class.getName(), next.getComponent().getClassName());
        // A managed claim's id, status, invoice date as dd/MM/yyyy and the from value are passed
        // on to the detail screen.
        assertEquals("311", next.getStringExtra("claim_id"));
        assertEquals("Initiated", next.getStringExtra("claim_status"));
        assertEquals("12/06/2024", next.getStringExtra("invoice_date"));
        assertEquals("manage_claims", next.getStringExtra("from"));
    }

    @Test
    public void aClaimListThatFailsToLoadSaysSo() throws Exception {
        // The failing reply is set before the screen is built; open is not used because a failed
        // load leaves no rows to wait on, so the wait is on the toast instead.
        backend.answer("sprint/listPickerClaims", 200, "{\"success\": false}");
        Session.staff("Picker");
        screen = Robolectric.buildActivity(ClaimsAct.class, new Intent(app, ClaimsAct.class).putExtra("from", "picker_claims")).setup().get();
        Wait.until(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickerOpensStraightOnTheClaimsToVerify() throws Exception {
        Session.staff("Picker");
        open("picker_claims");

        // For a picker the date-filter block is hidden, the invoice endpoint is never called, and
        // listPickerClaims is requested once.
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.constraint_layout1).getVisibility());
        assertEquals(0, backend.requestsTo("sprint/createClaimsList").size());
        assertEquals(1, backend.requestsTo("sprint/listPickerClaims").size());
        Screens.tap(list().findViewHolderForAdapterPosition(0).itemView);
        // The picker's from value travels on to the screen a row opens.
        assertEquals("picker_claims", shadowOf(screen).getNextStartedActivity().getStringExtra("from"));
    }
}
